// Stand-in for the tingyun APM agent's AsyncTask hooks: records nothing, starts the task as the original call did.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class NBSAsyncTaskInstrumentation {

    private NBSAsyncTaskInstrumentation() {
    }

    /** Same as task.execute(params). */
    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> execute(AsyncTask<P, G, R> task, P... params) {
        return task.execute(params);
    }

    /** Same as task.executeOnExecutor(executor, params). */
    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> executeOnExecutor(AsyncTask<P, G, R> task, Executor executor,
            P... params) {
        return task.executeOnExecutor(executor, params);
    }
}
