/*
 * Writes the provider's bitmaps to a GIF file on an AsyncTask worker thread and reports to a
 * CreatorExecuteResponseHander. It repeats the base task's callback flow on its own and adds
 * IProviderExpand hooks: prepare on the main thread before the work, onFrameEncoded after each
 * frame, and release after the success or error callback but before onFinish. The errorMessage
 * field carries an I/O failure's message from the worker to deliverResult.
 */
package xyz.jalmebex.creator.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import xyz.jalmebex.creator.IProvider;
import xyz.jalmebex.creator.IProviderExpand;
import xyz.jalmebex.creator.encoder.AnimatedGifEncoder;
import xyz.jalmebex.creator.handler.CreatorExecuteResponseHander;

public class GIFExecuteAsyncTask extends AsyncTask<Void, Integer, String> {
    private final CreatorExecuteResponseHander hander;
    private final IProvider<Bitmap> provider;
    private final int frameRate;
    private final String outputPath;
    /**
     * Null unless encoding hit an I/O error; deliverResult falls back to a fixed message when it
     * stays null.
     */
    private String errorMessage;

    @Override
    protected String doInBackground(Void... voids) {
        return encodeGif(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }

    private GIFExecuteAsyncTask(IProvider<Bitmap> provider, int frameRate, CreatorExecuteResponseHander<String> hander, String outputPath) {
        this.hander = hander;
        this.provider = provider;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    @Override
    protected void onPreExecute() {
        hander.onStart();
        if (provider instanceof IProviderExpand) {
            ((IProviderExpand) provider).prepare();
        }
    }

    protected void notifyProgress(Integer... values) {
        if (values.length > 0 && values[0] != null && hander != null) {
            hander.onProgress(values[0].toString());
        }
    }

    protected void deliverResult(String result) {
        if (result != null) {
            hander.onSuccess(result);
        } else {
            hander.onError(errorMessage != null ? errorMessage : "结果为空!");
        }
        if (provider instanceof IProviderExpand) {
            ((IProviderExpand) provider).release();
        }
        hander.onFinish();
    }

    private void reportProgress(int i) {
        publishProgress(i);
    }

    /**
     * Progress runs 0, 2, then count*90/size+2 per frame, then 92, 95, 98 and 100; with 10 frames
     * the loop reports 2, 11, ... 83.
     */
    protected String encodeGif(Void... voids) {
        reportProgress(0);
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
            gifEncoder.start(out);
            gifEncoder.setRepeat(0);
            gifEncoder.setFrameRate((float) frameRate);
            reportProgress(2);
            int count = 0;
            // An empty provider skips the loop and goes straight to finish.
            if (provider.size() > 0) {
                // Cancellation is checked once, before the first frame is taken.
                if (isCancelled()) {
                    return null;
                }
                while (provider.hasNext()){
                    final Bitmap next = provider.next();
                    gifEncoder.addFrame(next);
                    if (provider instanceof IProviderExpand){
                        ((IProviderExpand) provider).onFrameEncoded(next);
                    }
                    // Uses the count before it is incremented, so the first frame reports 2 and
                    // the last stays below 92; multiplying before dividing keeps integer division
                    // from dropping small steps to zero.
                    reportProgress(count * (100 - 10) / provider.size() + 2);
                    count++;
                }
            }
            reportProgress(100 - 8);
            gifEncoder.finish();
            reportProgress(100 - 5);
            out.flush();
            reportProgress(100 - 2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The null return makes deliverResult report this message to the handler on the
            // main thread.
            errorMessage = e.getMessage();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            return null;
        } finally {
            // Closes the stream whenever it was opened, including on the null returns; a close
            // failure is only printed and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException exout) {
                    exout.printStackTrace();
                }
            }
        }
        // Reported after the finally block has closed the stream; the output path itself is the
        // success result.
        reportProgress(100);
        return outputPath;
    }

    /**
     * Any exception from building or executing the task goes to onError with its message, which
     * may be null.
     */
    public static void startEncoding(IProvider<Bitmap> provider, int frameRate, CreatorExecuteResponseHander hander, String outputPath) {
        try {
            new GIFExecuteAsyncTask(provider, frameRate, hander, outputPath).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            hander.onError(ex.getMessage());
        }
    }
}
