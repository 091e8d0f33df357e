/*
 * Background task that keeps a reference to the verify screen. doInBackground only wraps an empty
 * step in instrumentation hooks and returns null. onPostExecute hands that null to the superclass,
 * so a run changes nothing on the activity.
 */
package com.cyrotec.app.mass.user.activity;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class SmsCaptchaExtractTask extends AsyncTask<Void, Integer, String> {

    /**
     * Strong reference, held for the task's whole lifetime.
     */
    final SmsVerifyActivity activity;

    SmsCaptchaExtractTask(SmsVerifyActivity activity) {
        nbsHandler = new NBSRunnableInspect();
        this.activity = activity;
    }

    @Nullable
    @Override
    protected String doInBackground(Void... params) {
        NBSRunnableInstrumentation.preRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }

    public transient NBSRunnableInspect nbsHandler;
}
