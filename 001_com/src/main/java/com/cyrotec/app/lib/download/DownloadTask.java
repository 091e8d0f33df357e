/*
 * Describes one file download as a mutable builder. Callers chain setters for path, file name,
 * MD5, headers, retry count, progress callback pacing, Wi-Fi requirement and listener. They then
 * call startTask, which hands the task to the FileDownloadManager singleton or to a given executor
 * and returns the task's id. getId derives that id lazily from the MD5 or from the URL and path,
 * and caches it once it is non-zero. The request header object is created on first use under a
 * lock.
 */
package com.cyrotec.app.lib.download;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadHeader;
import com.cyrotec.app.lib.download.ymtinternal.manager.FileDownloadManager;
import com.cyrotec.app.lib.download.ymtinternal.util.FileDownloadUtils;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadTask {
    private static final int DEFAULT_CALLBACK_PROGRESS_TIMES = 10;
    private static final int DEFAULT_CALLBACK_PROGRESS_MIN_INTERVAL_MILLIS = 10;
    /**
     * Computed once when the class loads, so BaseYMTApp.getInstance() must already return the
     * application before any DownloadTask is touched; the value joins the app key with
     * mass/download.
     */
    private static final String DEFAULT_DIR = BaseYMTApp.getInstance().getAppKey() + "/mass" + File.separator + "download";
    private final String mUrl;
    private FileDownloadListener mListener;
    /**
     * Starts as DEFAULT_DIR with mPathAsDirectory true, so without setPath mFilename stays unset
     * unless setmFilename is called.
     */
    private String mPath = DEFAULT_DIR;
    private boolean mPathAsDirectory = true;
    private String mFilename;
    private String mFileMd5;
    private int mId;
    private int mAutoRetryTimes = 0;
    private int total = 0;
    private boolean mIsWifiRequired = false;
    private int mCallbackProgressTimes = DEFAULT_CALLBACK_PROGRESS_TIMES;
    private int mCallbackProgressMinIntervalMillis = DEFAULT_CALLBACK_PROGRESS_MIN_INTERVAL_MILLIS;
    private boolean mIsForceReDownload = false;
    private FileDownloadHeader mHeader;
    private boolean overided = false;
    private int type;
    private com.liulishuo.okdownload.DownloadTask okTask;
    private boolean showNotification;

    /**
     * 本库支持传入空MD5,未传入MD5时根据URL和文件路径计算出ID;
     * 传入MD5时根据MD5和文件路径生成ID
     */
    DownloadTask(String url, int type) {
        mUrl = url;
        this.type = type;
    }

    private final Object headerCreateLock = new Object();

    /**
     * Double-checked creation: the unlocked test skips the lock once a header exists, and the
     * locked retest stops two threads from each creating one and losing the other's entries.
     */
    private void checkAndCreateHeader() {
        if (mHeader == null) {
            synchronized (headerCreateLock) {
                if (mHeader == null) {
                    mHeader = new FileDownloadHeader();
                }
            }
        }
    }

    // ** set method **

    public DownloadTask addHeader(String name, String value) {
        checkAndCreateHeader();
        mHeader.add(name, value);
        return this;
    }

    // ** get method **
    public FileDownloadHeader getHeader() {
        return mHeader;
    }

    public int getId() {
        // Zero means not computed yet, so a computed id that happens to be 0 is recomputed on each
        // call.
        if (mId != 0) {
            return mId;
        }
        // MD5 takes precedence over the URL, so two tasks with the same MD5 and path get the same
        // id whatever their URLs.
        if (!TextUtils.isEmpty(mFileMd5)) {
            mId = FileDownloadUtils.generateByMd5Id(mFileMd5, mPath);
            return mId;
        }
        // Reached only without an MD5. If the path or URL is empty, 0 is returned and not cached,
        // so a later setPath or setmFileMd5 can still yield a real id.
        if (!TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(mUrl)) {
            mId = FileDownloadUtils.generateId(mUrl, mPath, mPathAsDirectory);
            return mId;
        }
        return 0;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public int getmAutoRetryTimes() {
        return mAutoRetryTimes;
    }

    public int getmCallbackProgressMinIntervalMillis() {
        return mCallbackProgressMinIntervalMillis;
    }

    public int getmCallbackProgressTimes() {
        return mCallbackProgressTimes;
    }

    public String getmFilename() {
        return mFilename;
    }

    public FileDownloadListener getmListener() {
        return mListener;
    }

    public String getmPath() {
        return mPath;
    }

    public String getmUrl() {
        return mUrl;
    }

    /**
     * The okdownload task that runs this download, or null when the manager's own pool runs it.
     */
    public com.liulishuo.okdownload.DownloadTask getOkTask() {
        return okTask;
    }

    /**
     * Whether DownloadGuardService shows this download's progress in a notification.
     */
    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isOverided() {
        return overided;
    }

    public boolean ismIsForceReDownload() {
        return mIsForceReDownload;
    }

    public boolean ismIsWifiRequired() {
        return mIsWifiRequired;
    }

    public boolean ismPathAsDirectory() {
        return mPathAsDirectory;
    }

    public DownloadTask removeAllHeaders(String name) {
        // When no header was ever added there is nothing to remove, so it returns without creating
        // one.
        if (mHeader == null) {
            synchronized (headerCreateLock) {
                if (mHeader == null) {
                    return this;
                }
            }
        }
        mHeader.removeAll(name);
        return this;
    }

    public DownloadTask setAutoRetryTimes(int autoRetryTimes) {
        mAutoRetryTimes = autoRetryTimes;
        return this;
    }

    public DownloadTask setCallbackProgressMinInterval(int callbackProgressMinIntervalMillis) {
        mCallbackProgressMinIntervalMillis = callbackProgressMinIntervalMillis;
        return this;
    }

    /**
     * 如果不想复用旧数据重新下载,请设置true
     */
    public DownloadTask setForceReDownload(boolean isForceReDownload) {
        mIsForceReDownload = isForceReDownload;
        return this;
    }

    public DownloadTask setListener(FileDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public DownloadTask setOverided(boolean overided) {
        this.overided = overided;
        return this;
    }

    /**
     * Treats path as a full file path, so its last segment becomes mFilename.
     */
    public DownloadTask setPath(String path) {
        return setPath(path, false);
    }

    public DownloadTask setTotal(int total) {
        this.total = total;
        return this;
    }

    public DownloadTask setWifiRequired(boolean wifiRequired) {
        mIsWifiRequired = wifiRequired;
        return this;
    }

    public DownloadTask setmFileMd5(String mFileMd5) {
        this.mFileMd5 = mFileMd5;
        return this;
    }

    public DownloadTask setmFilename(String filename) {
        mFilename = filename;
        return this;
    }

    /**
     * 交由全局单例执行
     */
    public int startTask() {
        // The id is read after execute returns, so it reflects the MD5, URL and path set before
        // this call.
        FileDownloadManager.getInstance().execute(this);
        return getId();
    }

    /**
     * 交由指定线程池执行
     */
    public int startTask(ThreadPoolExecutor specialExecutor) {
        FileDownloadManager.getInstance().execute(this, specialExecutor);
        return getId();
    }

    /**
     * @param path            目录或文件路径
     * @param isPathDirectory 是否是目录,如果不是目录则自动提取文件名,注意该参数第一次赋值后重复使用可能会导致判断错误
     */
    public DownloadTask setPath(String path, boolean isPathDirectory) {
        // An id already cached by getId is not reset here, so a path set after startTask or getId
        // does not change the id.
        mPath = path;
        mPathAsDirectory = isPathDirectory;
        if (!isPathDirectory) {
            // Example: path /sdcard/x/app.apk gives mFilename app.apk, replacing any name set
            // earlier with setmFilename.
            mFilename = (new File(path)).getName();
        }
        return this;
    }

    public DownloadTask addHeader(String line) {
        checkAndCreateHeader();
        mHeader.add(line);
        return this;
    }
}
