package com.igexin.b.a.d.a;

/**
 * Releases the references a task holds.
 */
public interface a {
    void a();
}
