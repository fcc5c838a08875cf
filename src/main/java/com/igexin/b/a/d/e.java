/*
 * Schedules tasks for one daemon worker thread that each instance starts. a() stores a task's
 * absolute due time and queues the task as waiting. run() moves the tasks that are due to ready
 * and runs them one by one outside the lock.
 */
package com.igexin.b.a.d;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

/**
 * Delay queue of the task service: one daemon worker thread runs each task once its delay has
 * passed; of the tasks that are due, the one with the higher D runs first.
 */
public class e implements Runnable {
    private final Map<f, Long> due = new HashMap<>();
    /**
     * Both comparators read due, so a task's entry must stay there while the task sits in either
     * queue.
     */
    private final PriorityQueue<f> waiting = new PriorityQueue<>(Comparator.comparingLong(due::get));
    private final PriorityQueue<f> ready = new PriorityQueue<>(
            Comparator.comparingInt((f task) -> -task.D).thenComparingLong(due::get));

    e() {
        Thread worker = new Thread(this, "task-service");
        worker.setDaemon(true);
        worker.start();
    }

    synchronized int a(f task, long delay, TimeUnit unit) {
        // Removing first keeps the heaps ordered, since changing a queued task's due time in place
        // would not reorder it.
        waiting.remove(task);
        ready.remove(task);
        due.put(task, System.currentTimeMillis() + unit.toMillis(delay));
        waiting.add(task);
        notifyAll();
        return -1;
    }

    /**
     * Reinserting puts a ready task back in its right place after its D changed.
     */
    synchronized void b(f task) {
        if (ready.remove(task)) {
            ready.add(task);
        }
    }

    @Override
    public void run() {
        while (true) {
            f task;
            synchronized (this) {
                for (f next; (next = waiting.peek()) != null && due.get(next) <= System.currentTimeMillis(); ) {
                    ready.add(waiting.poll());
                }
                if (ready.isEmpty()) {
                    f next = waiting.peek();
                    try {
                        // Math.max keeps the timeout positive, since wait(0) waits until notified.
                        // With nothing waiting, it does wait that way, until a() calls notifyAll.
                        wait(next == null ? 0 : Math.max(1, due.get(next) - System.currentTimeMillis()));
                    } catch (InterruptedException ex) {
                        return;
                    }
                    continue;
                }
                task = ready.poll();
                due.remove(task);
            }
            try {
                task.b_();
                task.e();
            } catch (Exception ex) {
                task.E = ex;
                task.v = true;
                continue;
            }
            task.n();
            task.d_();
        }
    }
}
