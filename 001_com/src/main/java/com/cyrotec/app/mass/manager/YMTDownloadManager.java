/*
 * Downloads a URL into a local file and reports the outcome to a per-URL OnDownloadListener.
 * download records the listener, then uses the platform DownloadManager when it is available, or
 * otherwise a plain HTTP copy on a new thread. With DownloadManager, an AsyncTask polls the
 * download status for up to 60 seconds, and a delayed Handler task falls back to the HTTP copy if
 * the download is still tracked after 30 or 60 seconds. A BroadcastReceiver can also report
 * completion, and the listeners map (URL to listener) and downloadUrls (download id to URL) are
 * the state these paths share.
 */
package com.cyrotec.app.mass.manager;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@SuppressLint("NewApi")
public class YMTDownloadManager {
    /**
     * Created on the first getInstance call; the constructor is private, so this is the only
     * instance.
     */
    private static YMTDownloadManager instance = null;
    /**
     * Keyed by URL; addListener keeps the first listener registered for a URL and ignores later
     * ones, so every callback for that URL reaches the first listener.
     */
    HashMap<String, OnDownloadListener> listeners = new HashMap<String, OnDownloadListener>();
    /**
     * Maps a DownloadManager id to its URL; the broadcast receiver and the delayed fallback use it
     * to find the listener and to tell whether a download is still pending, and only a successful
     * poll removes an entry.
     */
    LongSparseArray<String> downloadUrls = new LongSparseArray<>();

    /**
     * On a completion broadcast, queries the row for that id (0 if the extra is absent) and calls
     * the URL's onComplete only when the status is successful and the id is still mapped.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager manager = (DownloadManager) YMTApp.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor c = manager.query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    String url = downloadUrls.get(id);
                    if (!TextUtils.isEmpty(url)) {
                        LogUtil.wmx("listeners.get(url).success()--" + url);
                        listeners.get(url).onComplete();
                    }
                }
            }
        }
    };

    /**
     * Read from the application context when the singleton is built, so YMTApp.getContext() must
     * return a usable context by the first getInstance call.
     */
    DownloadManager downloadManager = (DownloadManager) YMTApp.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

    /**
     * onStart runs on the caller's thread after enqueueing, while onComplete and onFail may run on
     * the main thread from the AsyncTask or on the worker thread of the HTTP copy.
     */
    public static interface OnDownloadListener {
        void onReceiving(int contentLength, int downlodedSize);

        void onFail();

        void onComplete();

        void onStart();
    }

    public void addListener(String url, OnDownloadListener listener) {
        if (!listeners.containsKey(url)) {
            listeners.put(url, listener);
        }
    }


    public static YMTDownloadManager getInstance() {
        if (null == instance) {
            instance = new YMTDownloadManager();
        }
        return instance;
    }

    private YMTDownloadManager() {
    }

    /**
     * SDK_INT > 8 means API 9 or later, where the platform DownloadManager exists; older releases
     * go straight to the HTTP copy with id 0, which the copy never tries to remove.
     */
    public void download(String url, File target, OnDownloadListener listener) {
        addListener(url, listener);
        if (Build.VERSION.SDK_INT > 8) {
            downloadWithSystemManager(url, target);
        } else {
            downloadInBackground(url, target, 0);
        }

    }

    /**
     * Returns true once the request is enqueued and both the polling and fallback tasks are
     * scheduled. It returns false with no callback when getNetworkState reports 0, and on any
     * exception it starts the HTTP copy with id -1 and returns false. It must run on a thread with
     * a Looper because of new Handler() below.
     */
    private boolean downloadWithSystemManager(String url, final File target) {
        boolean result = false;
        if (NetUtil.getNetworkState(YMTApp.getContext()) == 0) {
            return result;
        }
        try {

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            Uri uri = Uri.fromFile(target);
            request.setDestinationUri(uri);
            // The download stays hidden: no running notification and no entry in the Downloads UI.
            request.setShowRunningNotification(false);
            request.setVisibleInDownloadsUi(false);
            final long downloadId = downloadManager.enqueue(request);
            LogUtil.wmx("YMTDownloadManager downloadId " + downloadId);
            // onStart fires before the id is mapped; download() has already registered a listener
            // for this URL.
            listeners.get(url).onStart();
            downloadUrls.put(downloadId, url);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            // Poll the download status off the UI thread
            NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Integer, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {
                    // Each pass reads the row; status is reset to -1 unless success or failure
                    // ends the loop, so a download still pending, paused or running after 60
                    // seconds returns -1.
                    boolean timeUp = false;
                    int status = -1;
                    long startTime = System.currentTimeMillis();
                    while (!timeUp) {
                        Cursor c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            LogUtil.wmx("status " + status);
                            int totalBytes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int currentBtyes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            c.close();
                            String statusMessage = getStatusMessage(status);
                            if (!TextUtils.isEmpty(statusMessage)) {
                                LogUtil.wmx(statusMessage + currentBtyes + " Btyes is Btyes " + totalBytes + " in total!!");
                            }
                            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                                break;
                            }
                            if (status == DownloadManager.STATUS_FAILED) {
                                break;
                            }
                            status = -1;
                        } else {
                            // With no row for the id, polling continues until the 60-second limit.
                            c.close();
                        }
                        timeUp = System.currentTimeMillis() - startTime > 1000 * 60 ? true : false;
                    }
                    return status;

                }

                @Override
                protected void onPostExecute(Integer result) {
                    LogUtil.wmx("status-result " + result);
                    // A timeout (-1) calls onFail and removes the download, but its id stays in
                    // downloadUrls, so the delayed fallback below still finds it; STATUS_FAILED
                    // matches neither branch.
                    if (result == -1) {
                        listeners.get(url).onFail();
                        downloadManager.remove(downloadId);
                    } else if (result == DownloadManager.STATUS_SUCCESSFUL) {
                        // Removing the id before notifying makes the delayed fallback skip this
                        // download.
                        downloadUrls.remove(downloadId);
                        LogUtil.wmx("listeners.get(url).success");
                        listeners.get(url).onComplete();
                    }
                }
            }, new Void[0]);
            // A network state of 3 or 4 shortens the fallback wait to 30 seconds; any other value
            // keeps it at 60.
            int netType = NetUtil.getNetworkState(YMTApp.getContext());
            int delay = 60;
            switch (netType) {
                case 3:
                case 4:
                    delay = 30;
                    break;
            }
            final long finalDownloadId = downloadId;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // still tracked after the delay: fall back to a plain HTTP download
                    if (downloadUrls.get(finalDownloadId) != null) {
                        LogUtil.wmx("YMTDownloadManager downloading overtime");
                        // The system download is cancelled before the HTTP copy starts; the copy
                        // gets the id and removes it again after it succeeds.
                        downloadManager.remove(finalDownloadId);
                        downloadInBackground(url, target, finalDownloadId);
                    }
                }
            }, delay * 1000);
            result = true;

        } catch (Exception e) {
            LogUtil.wmx("YMTDownloadManager Exception");
            downloadInBackground(url, target, -1);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Turns a DownloadManager status into a log text for the polling loop; unknown codes get a
     * catch-all message.
     */
    private String getStatusMessage(int status) {
        String message;
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                message = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                message = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                message = "Download pending!";
                break;

            case DownloadManager.STATUS_RUNNING:
                message = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                message = "Download complete!";
                break;

            default:
                message = "Download is nowhere in sight";
                break;
        }

        return message;

    }

    /**
     * Copies url into target on a new thread with a 4 KB buffer. onComplete runs after the flush,
     * and an exception while opening, reading or writing calls onFail. A null stream (non-200
     * response) writes nothing and calls neither callback. The downloadId > 0 check removes only
     * real system ids, since callers pass 0 or -1 when there is none.
     */
    private void downloadInBackground(final String url, final File target, final long downloadId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    inputStream = openStream(url);
                    if (inputStream != null) {
                        outputStream = new FileOutputStream(target);
                        byte buffer[] = new byte[4096];
                        int n = -1;
                        while ((n = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, n);
                        }
                        outputStream.flush();

                        listeners.get(url).onComplete();
                        if (downloadManager != null && downloadId > 0) {
                            downloadManager.remove(downloadId);
                        }
                    }
                } catch (Exception e) {
                    listeners.get(url).onFail();
                    e.printStackTrace();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one does not skip
                    // the other.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens a GET connection with a 5-second connect timeout and returns the body only on HTTP
     * 200; any other code returns null, and connection errors go to the caller, which must close
     * the stream.
     */
    public InputStream openStream(String urlStr) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        urlConn.setConnectTimeout(5 * 1000);
        urlConn.setRequestMethod("GET");
        InputStream inputStream = null;
        if (urlConn.getResponseCode() == 200) {
            inputStream = urlConn.getInputStream();
        }
        return inputStream;
    }

}
