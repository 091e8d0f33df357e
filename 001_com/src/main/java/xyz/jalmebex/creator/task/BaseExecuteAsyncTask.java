/*
 * Shared AsyncTask base that holds an encoding job's inputs and maps the task's lifecycle onto a
 * CreatorExecuteResponseHander: onStart before the work, progress integers as strings while it
 * runs, then onSuccess or onError followed by onFinish. Subclasses supply doInBackground and call
 * reportProgress from the worker thread.
 */
package xyz.jalmebex.creator.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import xyz.jalmebex.creator.IProvider;
import xyz.jalmebex.creator.handler.CreatorExecuteResponseHander;

public abstract class BaseExecuteAsyncTask extends AsyncTask<Void, Integer, String> {
    protected final CreatorExecuteResponseHander hander;
    protected final IProvider<Bitmap> provider;
    protected final int frameRate;
    protected final String outputPath;

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }

    protected BaseExecuteAsyncTask(IProvider<Bitmap> provider, int frameRate, CreatorExecuteResponseHander<String> hander, String outputPath) {
        this.hander = hander;
        this.provider = provider;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    @Override
    protected void onPreExecute() {
        hander.onStart();
    }

    /**
     * Only the first value is forwarded, as a string such as "45"; an empty or null first value is
     * dropped.
     */
    protected void notifyProgress(Integer... values) {
        if (values.length > 0 && values[0] != null && hander != null) {
            hander.onProgress(values[0].toString());
        }
    }

    /**
     * Runs on the main thread after doInBackground; a null result picks onError, and onFinish
     * follows either outcome.
     */
    protected void deliverResult(String result) {
        if (result != null) {
            hander.onSuccess(result);
        } else {
            hander.onError("结果为空!");
        }
        hander.onFinish();
    }

    protected void reportProgress(int i) {
        publishProgress(i);
    }

}
