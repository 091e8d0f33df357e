/*
 * Relays download events from a worker to a wrapped listener on the app's main handler thread.
 * Completion, error and progress calls are posted and return at once. onStart blocks until the
 * listener picks a target file, which the file field then keeps.
 */
package com.cyrotec.app.zpath;

import com.cyrotec.app.applicaiton.BaseYMTApp;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ZpathListernerProxy implements ZPathDownloadListerner {

    /**
     * May be null, and then every event is dropped; for onStart and onReceiving it must also
     * implement ZPathDownloadListerner or the cast throws ClassCastException.
     */
    ZPathListerner listerner;

    public ZpathListernerProxy(ZPathListerner listerner){
        this.listerner = listerner;
    }
    /**
     * Null until onStart has run.
     */
    File file = null;
    @Override
    public void onCompleted(final ZPathApiTask task, final Object obj) {
        BaseYMTApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listerner != null) {
                    listerner.onCompleted(task, obj);
                }
            }
        });
    }

    @Override
    public void onError(final ZPathApiTask task, final Exception e) {
        BaseYMTApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listerner != null) {
                    listerner.onError(task, e);
                }
            }
        });
    }

    // The listener runs on the handler's thread; the caller waits for the file it returns.
    @Override
    public File onStart(final ZPathApiTask task,final int index,final String size) {
        FutureTask<File> future = new FutureTask<File>(new Callable<File>() {
            @Override
            public File call() {
                if (listerner != null) {
                    ZPathDownloadListerner downloader = (ZPathDownloadListerner) listerner;
                    file = downloader.onStart(task, index, size);

                }
                // With no listener this returns whatever file an earlier onStart stored, or null.
                return file;
            }
        });
        // On the main thread the task runs inline, because posting it and then waiting would block
        // the very thread that must run it.
        if (Looper.myLooper() == BaseYMTApp.mainHandler.getLooper()) {
            future.run();
        } else if (!BaseYMTApp.mainHandler.post(future)) {
            // Post returns false when the looper is quitting, so the stored file is returned
            // instead of waiting forever.
            return file;
        }
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interruption.
            Thread.currentThread().interrupt();
            return file;
        } catch (ExecutionException e) {
            // Rethrows the listener's own exception, unwrapped, as an unchecked one.
            throw new RuntimeException(e.getCause());
        }
    }

    @Override
    public void onReceiving(final ZPathApiTask task, final int bufferSize, final int offsetStart, final int offsetEnd, final int total) {
        BaseYMTApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listerner != null) {
                    ZPathDownloadListerner downloader = (ZPathDownloadListerner) listerner;
                    downloader.onReceiving(task, bufferSize, offsetStart, offsetEnd, total);
                }
            }
        });
    }

}
