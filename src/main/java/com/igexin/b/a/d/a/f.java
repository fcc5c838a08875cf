package com.igexin.b.a.d.a;

/**
 * Steps of a task that the task service calls.
 */
public interface f {
    void b_() throws Exception;

    void d();

    void d_();
}
