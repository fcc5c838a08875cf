package com.igexin.b.a.d.a;

/**
 * Listener of a task.
 */
public interface d {
    class a {
        public static int a;
    }
}
