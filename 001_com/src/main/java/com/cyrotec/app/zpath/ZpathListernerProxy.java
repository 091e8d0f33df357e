package com.cyrotec.app.zpath;

import com.cyrotec.app.applicaiton.BaseYMTApp;

import java.io.File;

/**
 * Every callback is posted to the app handler, so the wrapped listener runs on that handler's
 * thread in posting order, not on the caller's thread.
 */
public class ZpathListernerProxy implements ZPathDownloadListerner {

    ZPathListerner listerner;

    public ZpathListernerProxy(ZPathListerner listerner){
        this.listerner = listerner;
    }
    /**
     * Null until a posted onStart has run, and until then onStart returns null.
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

    // The listener runs later on the handler's thread, so this returns the file stored by an earlier call.
    @Override
    public File onStart(final ZPathApiTask task,final int index,final String size) {
        BaseYMTApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listerner != null) {
                    // onStart and onReceiving need the listener to also implement
                    // ZPathDownloadListerner, or this cast throws on the handler thread.
                    ZPathDownloadListerner downloader = (ZPathDownloadListerner) listerner;
                    file = downloader.onStart(task, index, size);

                }
            }
        });
        return file;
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
