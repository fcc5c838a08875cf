package com.igexin.b.a.d;

/**
 * Base class of the tasks that the task service runs.
 */
public abstract class b {
}
