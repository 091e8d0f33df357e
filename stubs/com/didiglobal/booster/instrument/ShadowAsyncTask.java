// Stand-in for Booster's AsyncTask executor rewrite: leaves AsyncTask's executor unchanged.
package com.didiglobal.booster.instrument;

public final class ShadowAsyncTask {

    private ShadowAsyncTask() {
    }

    public static void optimizeAsyncTaskExecutor() {
    }
}
