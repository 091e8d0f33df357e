package com.cyrotec.app.lib.download.ymtinternal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.throwable.WifiNeedException;
import com.cyrotec.app.lib.download.ymtinternal.dao.DownloadEntityDao;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadEntity;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadHeader;
import com.cyrotec.app.lib.download.ymtinternal.util.FileDownloadUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Downloads one task over HTTP into its file. A download that stopped part way continues from
 * where the file record says it stopped (same ETag) unless a new download is forced. Listener
 * calls go to the main thread.
 */
public class FileDownloadRunnable implements Runnable {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_RUNNING = 2;
    private static final int STATUS_DONE = 3;

    public final DownloadTask task;
    private final int autoRetryTimes;
    private final FileDownloadHeader header;
    private final int progressMinIntervalMillis;
    private final int progressTimes;
    private final boolean forceReDownload;
    private final boolean wifiRequired;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int status = STATUS_NONE;
    private volatile boolean canceled;

    public FileDownloadRunnable(DownloadTask task, int autoRetryTimes, FileDownloadHeader header,
                                int progressMinIntervalMillis, int progressTimes, boolean forceReDownload,
                                boolean wifiRequired) {
        this.task = task;
        this.autoRetryTimes = Math.max(0, autoRetryTimes);
        this.header = header;
        this.progressMinIntervalMillis = progressMinIntervalMillis;
        this.progressTimes = progressTimes;
        this.forceReDownload = forceReDownload;
        this.wifiRequired = wifiRequired;
    }

    public int getId() {
        return task.getId();
    }

    public void onPending() {
        status = STATUS_PENDING;
    }

    /**
     * Still waiting or running.
     */
    public boolean isExist() {
        return status == STATUS_PENDING || status == STATUS_RUNNING;
    }

    public void cancelRunnable() {
        canceled = true;
    }

    private File targetFile() {
        String path = task.getmPath();
        if (task.ismPathAsDirectory()) {
            String name = task.getmFilename();
            if (TextUtils.isEmpty(name)) {
                String url = task.getmUrl();
                name = url.substring(url.lastIndexOf('/') + 1);
                if (name.indexOf('?') >= 0) {
                    name = name.substring(0, name.indexOf('?'));
                }
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(getId());
                }
            }
            return new File(path, name);
        }
        return new File(path);
    }

    @Override
    public void run() {
        status = STATUS_RUNNING;
        DownloadEntityDao dao = new DownloadEntityDao();
        int soFar = 0;
        try {
            if (wifiRequired && !FileDownloadUtils.isNetworkOnWifiType()) {
                throw new WifiNeedException("wifi required for task " + getId());
            }
            post(new Runnable() {
                @Override
                public void run() {
                    FileDownloadListener l = task.getmListener();
                    if (l != null) l.started(task);
                }
            });
            File file = targetFile();
            FileDownloadEntity record = dao.find(getId());
            if (forceReDownload || record == null || !file.exists() || file.length() != record.soFar) {
                if (file.exists()) {
                    file.delete();
                }
                if (record != null) {
                    dao.delete(getId());
                }
                record = new FileDownloadEntity();
                record.id = getId();
                record.url = task.getmUrl();
                record.path = task.getmPath();
                record.filename = task.ismPathAsDirectory() ? file.getName() : null;
                record.pathAsDirectory = task.ismPathAsDirectory();
                dao.insert(record);
            }
            int attempt = 0;
            while (true) {
                try {
                    soFar = download(file, record, dao);
                    break;
                } catch (IOException e) {
                    soFar = (int) record.soFar;
                    if (canceled || attempt >= autoRetryTimes) {
                        throw e;
                    }
                    attempt++;
                    final IOException cause = e;
                    final int retry = attempt;
                    final int done = (int) record.soFar;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            FileDownloadListener l = task.getmListener();
                            if (l != null) l.retry(task, cause, retry, done);
                        }
                    });
                }
            }
            final int finalSoFar = soFar;
            if (canceled) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        FileDownloadListener l = task.getmListener();
                        if (l != null) l.paused(task, finalSoFar, task.getTotal());
                    }
                });
            } else {
                dao.delete(getId());
                post(new Runnable() {
                    @Override
                    public void run() {
                        FileDownloadListener l = task.getmListener();
                        if (l != null) l.completed(task, finalSoFar, finalSoFar);
                    }
                });
            }
        } catch (final Throwable e) {
            LocalLog.log(e, "com/ymt360/app/lib/download/ymtinternal/FileDownloadRunnable");
            final int done = soFar;
            post(new Runnable() {
                @Override
                public void run() {
                    FileDownloadListener l = task.getmListener();
                    if (l != null) l.error(task, e, done);
                }
            });
        } finally {
            status = STATUS_DONE;
        }
    }

    /**
     * @return bytes in the file when the transfer ended (whole file unless canceled)
     */
    private int download(File file, FileDownloadEntity record, DownloadEntityDao dao) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getmUrl()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (header != null) {
            for (Map.Entry<String, List<String>> entry : header.getHeaders().entrySet()) {
                for (String value : entry.getValue()) {
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
        }
        int start = (int) record.soFar;
        if (start > 0) {
            connection.setRequestProperty("Range", "bytes=" + start + "-");
            if (!TextUtils.isEmpty(record.eTag)) {
                connection.setRequestProperty("If-Range", record.eTag);
            }
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new IOException("http status " + code + " for " + task.getmUrl());
        }
        boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
        if (!resumed) {
            start = 0;
        }
        long length = connection.getContentLength();
        final int total = length < 0 ? -1 : (int) (start + length);
        final String eTag = connection.getHeaderField("ETag");
        record.eTag = eTag;
        record.total = total;
        record.soFar = start;
        dao.update(record);
        if (total > 0) {
            task.setTotal(total);
        }
        final boolean isContinue = resumed;
        final int connectedSoFar = start;
        post(new Runnable() {
            @Override
            public void run() {
                FileDownloadListener l = task.getmListener();
                if (l != null) l.connected(task, eTag, isContinue, connectedSoFar, total);
            }
        });
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = connection.getInputStream();
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
        } catch (IOException e) {
            in.close();
            connection.disconnect();
            throw e;
        }
        int soFar = start;
        try {
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            long lastProgress = 0;
            int step = progressTimes > 0 && total > 0 ? Math.max(1, total / progressTimes) : Integer.MAX_VALUE;
            int nextProgressAt = soFar + step;
            int n;
            while (!canceled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                soFar += n;
                long now = SystemClock.uptimeMillis();
                if (soFar >= nextProgressAt && now - lastProgress >= progressMinIntervalMillis) {
                    lastProgress = now;
                    nextProgressAt = soFar + step;
                    record.soFar = soFar;
                    dao.update(record);
                    final int progress = soFar;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            FileDownloadListener l = task.getmListener();
                            if (l != null) l.progress(task, progress, total);
                        }
                    });
                }
            }
        } finally {
            record.soFar = soFar;
            dao.update(record);
            out.close();
            in.close();
            connection.disconnect();
        }
        return soFar;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
