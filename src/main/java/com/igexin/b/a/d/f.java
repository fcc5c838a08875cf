/*
 * Base class for a task that keeps its lifecycle state in volatile flags, a packed reset counter,
 * a wake time and a result or error slot. a(long, TimeUnit) registers the task through H.s.a and
 * turns the reply into a status code, storing a wake time when the reply is -1. z() and a(int,
 * TimeUnit) clear run state before a new run, and the second also registers again. b_() records
 * the thread that runs the task, and n() decides from the flags whether it finishes or stays
 * active. d_() clears the result, error and thread only after the task has finished or n is set.
 */
package com.igexin.b.a.d;

import android.os.PowerManager;

import com.igexin.b.a.d.a.a;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class f extends b implements a, com.igexin.b.a.d.a.f {
    protected static g H;
    public int A;
    public int B;
    public int D;
    public Exception E;
    public Object F;
    public com.igexin.b.a.d.a.g G;
    protected Thread K;
    protected volatile boolean L;
    PowerManager.WakeLock M;
    int N;
    // upper nibble is set by a(int), lower nibble counts resets up to 15
    private byte a_5;
    protected volatile boolean m_3;
    protected volatile boolean n;
    protected volatile boolean o_2;
    protected volatile boolean p_2;
    protected volatile boolean q;
    protected volatile boolean r;
    protected volatile boolean s;
    protected volatile boolean t;
    protected volatile boolean u;
    protected volatile boolean v;
    protected volatile long w;
    volatile int x;
    public long z;
    public int C;
    protected com.igexin.b.a.d.a.d O;
    protected final ReentrantLock I;
    protected final Condition J;

    public f(int i) {
        this(i, (byte) 0);
    }

    private f(int i, byte unused) {
        C = i;
        O = null;
        I = new ReentrantLock();
        J = I.newCondition();
    }

    private int A() {
        return a_5 & 0xf;
    }

    /**
     * True while the limit in the upper nibble is above the reset count. For example, a(3) then
     * two resets gives 0x32, and 3 > 2 is true; a third reset makes it false. An upper nibble of 8
     * or more makes the byte negative, so the shift gives a negative number and the test is false.
     */
    private boolean B() {
        byte packed = this.a_5;
        return packed >> 4 > (packed & 0xf);
    }

    private Thread C() {
        return K;
    }

    private static void D() throws Exception {}

    private void E() {
        n = true;
    }

    private Object F() {
        return F;
    }

    private com.igexin.b.a.d.a.d G() {
        return O;
    }

    /**
     * Clears the same run state as z(), then registers again with the new delay.
     */
    private void a(int i, TimeUnit unit) {
        v = false;
        E = null;
        w = 0L;
        byte packed = this.a_5;
        // The count stops at 15, so it never carries into the upper nibble: 0x3F stays 0x3F.
        this.a_5 = (byte) (packed + ((packed & 0xf) < 15 ? 1 : 0));
        m_3 = false;
        q = false;
        t = false;
        a((long) i, unit);
    }

    private void a(long z) {
        this.z = z;
    }

    private void a(PowerManager.WakeLock lock) {
        M = lock;
    }

    /**
     * Accepts a result only when m_3 marks the task finished; otherwise it returns false and
     * leaves F unchanged.
     */
    private boolean a(Object o) {
        if (!m_3) {
            return false;
        }
        q = false;
        n = false;
        m_3 = false;
        F = o;
        return true;
    }

    /**
     * Notifies H.s.b only when the value changes, so setting the same value twice sends one
     * notice.
     */
    private void b(int i) {
        if (i != D) {
            D = i;
            H.s.b(this);
        }
    }

    private void b(Object o) {
        F = o;
    }

    private ReentrantLock g() {
        return I;
    }

    private PowerManager.WakeLock h() {
        return M;
    }

    private void p() {
        z = System.currentTimeMillis();
    }

    private boolean q() {
        return v;
    }

    private int r() {
        // A positive remaining delay sets the 0x8000000 bit; otherwise N is masked with
        // 0x40fffffe, which among other bits clears bit 0.
        N = a(TimeUnit.MILLISECONDS) > 0L ? N | 0x8000000 : N & 0x40fffffe;
        return N;
    }

    private void s() {
        // Increments and then masks, so an even N comes back unchanged in bit 0: N=0 gives 1 and
        // then 0, while N=1 gives 2.
        N = ++N & 0x40fffffe;
    }

    /**
     * Becomes negative once the wake time has passed, and far negative when w is 0.
     */
    private long t() {
        return w - System.currentTimeMillis();
    }

    private boolean u() {
        return q;
    }

    private boolean v() {
        return u;
    }

    private boolean w() {
        return m_3;
    }

    private boolean x() {
        return s;
    }

    private boolean y() {
        return t;
    }

    private void z() {
        v = false;
        E = null;
        w = 0L;
        byte packed = this.a_5;
        this.a_5 = (byte) (packed + ((packed & 0xf) < 15 ? 1 : 0));
        m_3 = false;
        q = false;
        t = false;
    }

    /**
     * A delay of zero or less gives 0 without registering. Otherwise the reply maps -2 to -2, 1 to
     * 1 and -1 to -1, recording w; any other reply maps to 0. For example, 5 SECONDS with reply -1
     * sets w to now plus 5000.
     */
    public final int a(long l, TimeUnit unit) {
        int i = 1;
        if (l > 0L) {
            int result = H.s.a(this, l, unit);
            if (result == -2) {
                i = -2;
            } else if (result == -1) {
                w = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(l, unit);
                i = -1;
            } else if (result != 1) {
                i = 0;
            }
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * TimeUnit.convert truncates, so 1999 ms left reads as 1 SECONDS.
     */
    public final long a(TimeUnit unit) {
        return unit.convert(t(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void a() {
        F = null;
        E = null;
        K = null;
    }

    public final void a(int i) {
        // Only the low four bits of i are kept: 0x13 stores 3, and the reset count is left as it
        // is.
        a_5 = (byte) ((i & 0xf) << 4 | (a_5 & 0xf));
    }

    public final void a(int i, com.igexin.b.a.d.a.g strategy) {
        // Only negative values are rejected; zero is accepted.
        if (i < 0) {
            throw new IllegalArgumentException("second must > 0");
        }
        B = i;
        G = strategy;
    }

    public final void a(com.igexin.b.a.d.a.d listener) {
        O = listener;
    }

    /**
     * Copies settings but only the upper nibble of a_5, so the copy starts with a reset count of
     * zero; flags, result and thread are not copied.
     */
    protected final void a(f source) {
        C = source.C;
        a_5 = (byte) (source.a_5 & 0xf0);
        A = source.A;
        D = source.D;
        O = source.O;
        B = source.B;
        G = source.G;
    }

    @Override
    public void b_() throws Exception {
        K = Thread.currentThread();
        q = true;
    }

    @Override
    public void d() {
        t = true;
    }

    @Override
    public void d_() {
        if (m_3 || n) {
            a();
        }
    }

    public abstract void e();

    protected abstract void f();

    public final void k() {
        m_3 = true;
    }

    public final boolean l() {
        return o_2;
    }

    public final boolean m() {
        return n;
    }

    /**
     * With none of p_2, r or s set, the task is marked finished. With r set and not finished, or
     * p_2 set without o_2 and not finished, only the active flag q is cleared; in any other case q
     * is left as it is.
     */
    protected final void n() {
        if (!p_2 && !r && !s) {
            m_3 = true;
            q = false;
            return;
        }
        if (r && !m_3) {
            q = false;
            return;
        }
        if (p_2 && !o_2 && !m_3) {
            q = false;
        }
    }

    protected final void o() {
        if (O != null) {
            int value = com.igexin.b.a.d.a.d.a.a;
        }
    }
}
