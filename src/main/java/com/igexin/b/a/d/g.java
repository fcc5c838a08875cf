package com.igexin.b.a.d;

/**
 * The task service: creating one makes it the service that every task uses.
 */
public class g {
    final e s = new e();

    public g() {
        f.H = this;
    }
}
