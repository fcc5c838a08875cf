package com.igexin.b.a.d.a;

/**
 * Timeout strategy of a task.
 */
public interface g {
}
