// Stand-in for the tingyun APM agent's Runnable.run hooks: records nothing, the run body executes as written.
package com.networkbench.agent.impl.instrumentation;

public final class NBSRunnableInstrumentation {

    private NBSRunnableInstrumentation() {
    }

    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
