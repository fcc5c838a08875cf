/*
 * Tests the task service with tasks whose e() records their name in ran, so each test can check
 * which tasks ran and in what order. Latches let a test wait for a task, or hold the worker inside
 * one.
 */
package com.igexin.b.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskTest {
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    private class Task extends f {
        final String name;
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * A zero count makes await() return at once. A test swaps in a latch of one to block the
         * worker in e() until the test counts it down.
         */
        CountDownLatch hold = new CountDownLatch(0);
        RuntimeException failure;
        Thread thread;

        Task(String name, int priority) {
            super(0);
            this.name = name;
            D = priority;
        }

        @Override
        public void e() {
            thread = Thread.currentThread();
            ran.add(name);
            entered.countDown();
            try {
                hold.await();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
            if (failure != null) {
                throw failure;
            }
        }

        @Override
        protected void f() {
        }

        @Override
        public void d_() {
            // done counts down only after the task's own d_() has run, so it stays at one when e()
            // threw.
            super.d_();
            done.countDown();
        }
    }

    @Test
    public void runsAScheduledTaskOnTheWorkerAfterItsDelay() throws Exception {
        new g();
        Task task = new Task("task", 0);
        long start = System.currentTimeMillis();
        assertEquals(-1, task.a(100, TimeUnit.MILLISECONDS));
        long left = task.a(TimeUnit.MILLISECONDS);
        assertTrue(left > 0 && left <= 100);
        assertTrue(task.done.await(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 100);
        // Expects e() to run on a daemon thread other than the test's, and m_3 to be set once the
        // task finished.
        assertNotSame(Thread.currentThread(), task.thread);
        assertTrue(task.thread.isDaemon() && task.m_3);
    }

    @Test
    public void aDelayOfZeroOrLessQueuesNothing() throws Exception {
        new g();
        Task task = new Task("never", 0);
        // Zero and negative delays are expected to return 0 and never run the task. The marker
        // shows that the worker still runs and that only the marker ran.
        assertEquals(0, task.a(0, TimeUnit.MILLISECONDS));
        assertEquals(0, task.a(-5, TimeUnit.MILLISECONDS));
        Task marker = new Task("marker", 0);
        marker.a(20, TimeUnit.MILLISECONDS);
        assertTrue(marker.done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("marker"), ran);
    }

    @Test
    public void runsTasksByDueTimeThenHigherDFirst() throws Exception {
        new g();
        Task gate = new Task("gate", 0);
        // gate holds the worker, so the other four stay waiting. 30 ms later, low (due at 1 ms)
        // and high (due at 2 ms) are both due and move to ready together. There high's D of 5 puts
        // it first, and 100 and 300 follow by due time.
        gate.hold = new CountDownLatch(1);
        gate.a(1, TimeUnit.MILLISECONDS);
        assertTrue(gate.entered.await(5, TimeUnit.SECONDS));
        Task late = new Task("300", 0);
        late.a(300, TimeUnit.MILLISECONDS);
        new Task("100", 0).a(100, TimeUnit.MILLISECONDS);
        new Task("low", 0).a(1, TimeUnit.MILLISECONDS);
        new Task("high", 5).a(2, TimeUnit.MILLISECONDS);
        Thread.sleep(30);
        gate.hold.countDown();
        assertTrue(late.done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("gate", "high", "low", "100", "300"), ran);
    }

    @Test
    public void anExceptionFromELandsInEAndLeavesTheTask() throws Exception {
        new g();
        Task bad = new Task("bad", 0);
        bad.failure = new IllegalStateException("broken");
        bad.a(1, TimeUnit.MILLISECONDS);
        Task after = new Task("after", 0);
        // after runs only if the worker went on past bad's exception.
        after.a(30, TimeUnit.MILLISECONDS);
        assertTrue(after.done.await(5, TimeUnit.SECONDS));
        assertSame(bad.failure, bad.E);
        assertTrue(bad.v);
        assertFalse(bad.m_3);
        // Expects the exception to be stored in E with v set, m_3 unset and d_() never reached.
        assertEquals(1, bad.done.getCount());
    }

    @Test
    public void keepsTheUpperNibbleApartFromTheResetCount() throws Exception {
        Field packed = f.class.getDeclaredField("a_5");
        packed.setAccessible(true);
        Task task = new Task("task", 0);
        // Starting from 0x25, a(0x13) is expected to give 0x35, and a copy taken with a(task) to
        // give 0x30.
        packed.setByte(task, (byte) 0x25);
        task.a(0x13);
        assertEquals(0x35, packed.getByte(task));
        Task copy = new Task("copy", 0);
        copy.a(task);
        assertEquals(0x30, packed.getByte(copy));
    }

    @Test
    public void nMarksATaskDoneAndDReleasesOnlyADoneTask() {
        Task task = new Task("task", 0);
        task.F = "result";
        task.q = true;
        task.r = true;
        // With q and r set, n() is expected to clear q and leave m_3 unset, and d_() to keep F.
        // Once r is false, n() sets m_3 and d_() clears F, as d_() also does for a task whose n is
        // already true.
        task.n();
        assertFalse(task.m_3 || task.q);
        task.d_();
        assertEquals("result", task.F);
        task.r = false;
        task.n();
        task.d_();
        assertTrue(task.m_3);
        assertNull(task.F);
        Task finished = new Task("finished", 0);
        finished.F = "result";
        finished.n = true;
        finished.d_();
        assertNull(finished.F);
    }

    @Test
    public void aTimeoutOfZeroIsKeptAndANegativeOneRefused() {
        Task task = new Task("task", 0);
        task.a(0, (com.igexin.b.a.d.a.g) null);
        // A timeout of 0 is expected to be stored in B, and -1 to throw IllegalArgumentException.
        assertEquals(0, task.B);
        assertThrows(IllegalArgumentException.class, () -> task.a(-1, (com.igexin.b.a.d.a.g) null));
    }
}
