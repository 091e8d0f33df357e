/*
 * Runs an AvcEncoder over bitmaps from a provider on an AsyncTask worker thread, reporting through
 * the callback flow of BaseExecuteAsyncTask. The static start methods build and execute the task.
 * The task hands itself to the encoder as its Processable, so any value passed to onProcess
 * becomes published progress.
 */
package xyz.jalmebex.creator.task;

import android.graphics.Bitmap;

import java.io.File;

import xyz.jalmebex.creator.IProvider;
import xyz.jalmebex.creator.Processable;
import xyz.jalmebex.creator.encoder.AvcEncoder;
import xyz.jalmebex.creator.handler.CreatorExecuteResponseHander;

public class AvcExecuteAsyncTask extends BaseExecuteAsyncTask implements Processable {
    private final int bitRate;

    @Override
    protected String doInBackground(Void... voids) {
        return encodeAvc(voids);
    }

    private AvcExecuteAsyncTask(IProvider<Bitmap> provider, int frameRate, CreatorExecuteResponseHander<String> hander, String ouputPath, int rate) {
        super(provider, frameRate, hander, ouputPath);
        bitRate = rate;
    }

    /**
     * An IllegalStateException from encode yields null, which deliverResult turns into onError
     * with its fixed message; otherwise the empty string is returned, so onSuccess receives ""
     * rather than the output path.
     */
    protected String encodeAvc(Void... voids) {
        AvcEncoder subject = new AvcEncoder(provider, frameRate, new File(outputPath), bitRate, this);
        try {
            subject.encode();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
        return "";
    }

    public static void startEncoding(IProvider<Bitmap> provider, int frameRate, CreatorExecuteResponseHander hander, String outputPath, int bitrate) {
        try {
            new AvcExecuteAsyncTask(provider, frameRate, hander, outputPath, bitrate).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            hander.onError(ex.getMessage());
        }
    }

    /**
     * Passes a bit rate of 0 to the encoder unchanged.
     */
    public static void startEncodingDefault(IProvider<Bitmap> provider, int frameRate, CreatorExecuteResponseHander hander, String outputPath) {
        startEncoding(provider, frameRate, hander, outputPath, 0);
    }

    @Override
    public void onProcess(int process) {
        reportProgress(process);
    }
}
