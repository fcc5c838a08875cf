package com.igexin.b.a.d;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/**
 * The caller's part: schedules one task for each delay in -Ddelays (ms) and prints the order they ran in.
 */
public class TaskExample {
    @Test
    public void run() throws InterruptedException {
        new g();
        long longest = 0;
        for (String value : System.getProperty("delays", "300,100").split(",")) {
            long delay = Long.parseLong(value.trim());
            longest = Math.max(longest, delay);
            f task = new f(0) {
                @Override
                public void e() {
                    System.out.println("ran the " + delay + " ms task");
                }

                @Override
                protected void f() {
                }
            };
            System.out.println(delay + " ms: a(long, TimeUnit) = " + task.a(delay, TimeUnit.MILLISECONDS)
                    + ", a(TimeUnit) = " + task.a(TimeUnit.MILLISECONDS));
        }
        Thread.sleep(longest + 200);
    }
}
