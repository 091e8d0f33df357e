// Stand-in for Booster's thread-naming rewrite: a plain Thread; the creator marker (the "prefix" argument) is
// dropped, so threads keep the names the original code gave them.
package com.didiglobal.booster.instrument;

public class ShadowThread extends Thread {

    /** Same as new Thread(target). */
    public ShadowThread(Runnable target, String prefix) {
        super(target);
    }

    /** Same as new Thread(target, name). */
    public ShadowThread(Runnable target, String name, String prefix) {
        super(target, name);
    }

    /** Same as new Thread(group, target, name, stackSize). */
    public ShadowThread(ThreadGroup group, Runnable target, String name, long stackSize, String prefix) {
        super(group, target, name, stackSize);
    }

    /** Same as new Thread(target, name). */
    public static Thread newThread(Runnable target, String name, String prefix) {
        return new ShadowThread(target, name, prefix);
    }

    /** The thread name the original code asked for: name itself (prefix only when name is null). */
    public static String makeThreadName(String name, String prefix) {
        return name != null ? name : prefix;
    }

    /** Short name of makeThreadName used by some rewritten call sites. */
    public static String b(String name, String prefix) {
        return makeThreadName(name, prefix);
    }

    /** Applies makeThreadName to the thread's current name (so it stays the same) and returns the thread. */
    public static <T extends Thread> T setThreadName(T thread, String prefix) {
        thread.setName(makeThreadName(thread.getName(), prefix));
        return thread;
    }

    /** Short name of setThreadName used by some rewritten call sites. */
    public static <T extends Thread> T a(T thread, String prefix) {
        return setThreadName(thread, prefix);
    }
}
