/*
 * Uploads the app's local log files to a server in blocks, either as whole files on request or as
 * only the bytes added since the last incremental upload. A whole-file request carries either a
 * comma-separated list of dates or day offsets, or a JSON list of names. Those names are resolved
 * to files under LOG_DIR and uploaded one after another on an RxJava io thread. An incremental
 * upload is triggered by an event and limited by time and size thresholds; it copies each of
 * today's files from a stored offset into a segment file under LOG_SEGMENT_DIR and runs on a
 * thread pool. Both paths share uploadFileInBlocks, which opens a server block, puts the rest of
 * the file chunk by chunk, then makes the server file and checks its MD5. The uploadingFiles map
 * marks in-flight names and holds their retry counts, while per-file offsets, segment indexes and
 * a daily byte total live in LocalLogManager's MMKV store.
 */
package com.cyrotec.app.plugin.common.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.locallog.LocalLogManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.LogIncrementalUploadTaskEntity;
import com.cyrotec.app.plugin.common.entity.PushUploadLocalLogEntity;
import com.cyrotec.app.plugin.common.listener.FileUploadListener;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.internal.util.RxThreadFactory;
import rx.schedulers.Schedulers;

public class LocalLogUploader {
    /**
     * Both directories are built from the app key when the class initialises, so the application
     * instance must exist by then. LOG_DIR ends with a slash, which is why some paths append a
     * file name to it directly.
     */
    public static final String LOG_DIR = BaseYMTApp.getInstance().getAppKey() + "/log/";
    public static final String LOG_SEGMENT_DIR = BaseYMTApp.getInstance().getAppKey() + "/log_segement/";
    public static final int UPLOAD_LIMIT_SIZE = 100 * 1024 * 1024;//每日logs文件上传限额
    private static final int blockBytes = 1024 * 100; // 每块100*1024个字节
    /**
     * This is the number of blockBytes in each request chunk. loadUploadConfig overwrites it from
     * uploadBlockSize and puts back 40 whenever the config gives zero or less, which makes a chunk
     * 40 * 102400 = 4,096,000 bytes.
     */
    private static int blockSize = 40;// 每段4M，即每段有40块
    /**
     * The incremental settings are static and are refreshed by loadUploadConfig. Their defaults
     * are one minute between runs, 102,400 bytes of new data for ordinary files and 51,200 bytes
     * for names containing a colon.
     */
    private static boolean incrementalDisabled;
    private static long incrementalTimeLimit = 60 * 1000;
    private static long incrementalSizeLimit = blockBytes;
    private static long incrementalSmallSizeLimit = blockBytes / 2;
    /**
     * With a core size of zero and a SynchronousQueue, each submitted task goes straight to an
     * idle worker or a new thread, and a worker left idle for ten seconds exits.
     */
    private final ExecutorService uploadExecutor = new ShadowThreadPoolExecutor(0, Integer.MAX_VALUE,
            10L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new RxThreadFactory("ioNewThread-"),
            new ThreadPoolExecutor.DiscardOldestPolicy(),
            "\u200bcom.ymt360.app.plugin.common.manager.LocalLogUploader", true);
    /**
     * Keys are the names of files being uploaded; values are the retry count of the current
     * request, set back to 0 after each success. A name must be present for uploadFileInBlocks to
     * run its retry loops, and isUploading reports whether the map is nonempty.
     */
    private ConcurrentHashMap<String, Integer> uploadingFiles;
    //最后一次执行增量上传的时间；单位为毫秒
    private long lastIncrementalTime = 0;
    private boolean mainProcess = BaseYMTApp.getInstance().getProcessInfoProvider().isMainProcess();

    /**
     * Config is loaded before anything else so the incremental thresholds are set. The map is
     * created before RxEvents.binding so that events delivered after binding find it.
     */
    private LocalLogUploader() {
        loadUploadConfig();
        uploadingFiles = new ConcurrentHashMap<>();
        RxEvents.getInstance().binding(this);
    }

    /**
     * Created on the first call through the holder class, which the JVM initialises only once.
     */
    public static LocalLogUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Adds the array length (0 for null) to today's running total, stored under the yyyyMMdd date
     * plus "_totalbytes", and returns the same array so it can wrap a byte array inline.
     * isDailyLimitExceeded reads that total.
     */
    public static byte[] countBytes(byte[] byteArray) {
        String upload_dir = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        long total_bytes = LocalLogManager.getInstance().getMmkv().getLong(upload_dir + "_totalbytes", 0);
        int byte_len = 0;
        if (null == byteArray) {
            byte_len = 0;
        } else {
            byte_len = byteArray.length;
        }
        Log.debugFormatted("upload_local_log", "count bytes increase:" + byte_len,
                "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        total_bytes += byte_len;
        Log.debugFormatted("upload_local_log", "count bytes total:" + total_bytes,
                "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        LocalLogManager.getInstance().getMmkv()
                .putLong(upload_dir + "_totalbytes", total_bytes).apply();
        return byteArray;
    }

    /**
     * 根据token上传一个块
     */
    @Nullable
    private String putBlock(long length, String token, String path, int offset) throws RuntimeException {
        // Sends one chunk request for the given offset, using the token from makeBlock. A null,
        // error or data-less response becomes a RuntimeException, which the retry loops in
        // uploadFileInBlocks catch and count.
        String postToken = "";
        UserInfoApi.MakeBlockResponse response = API.fetchSynchronizedWithTag(
                new UserInfoApi.BlockPutRequest(length, offset, path, token, true), "");
        if (response != null && !response.isStatusError() && response.data != null) {
            postToken = response.data.token;
        } else {
            throw new RuntimeException("response fail:" + JsonHelper.toJson3(response));
        }
        return postToken;
    }

    /**
     * Uploads bytes [offset, target_end) of one log file as a segment. The stored offset moves to
     * target_end only in onSuccess, so after a failure or a daily-limit refusal the next
     * incremental run sends the same range again, with any newly appended bytes.
     */
    private void uploadIncrementalSegment(final String fileName, int createIndex, final long offset, final long target_end) {
        long start_time = System.currentTimeMillis();
        //1.根据offset， target_end截取一个临时段文件
        final File segment_file = createSegmentFile(fileName, createIndex, offset, target_end);

        Log.debugFormatted("incremental_upload", "upload task time 2:" + (System.currentTimeMillis()
                - start_time), "com/ymt360/app/plugin/common/manager/LocalLogUploader");

        if (null != segment_file) {
            // Registering the segment name with count 0 is required, because uploadFileInBlocks
            // only tries makeBlock while the name is in the map.
            uploadingFiles.put(segment_file.getName(), 0);
            //2.分块上传段文件
            uploadFileInBlocks(blockSize, segment_file, new FileUploadListener() {
                @Override
                public void onStart() {
                    Log.debugFormatted("incremental_upload", "start upload file:" + fileName,
                            "com/cyrotec/app/plugin/common/manager/LocalLogUploader$2");
                }

                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onSuccess() {//触发更新
                    final String new_file = segment_file.getName();
                    LocalLogManager.getInstance().getMmkv().putLong(fileName + "_offset", target_end);
                    Log.debugFormatted("incremental_upload", "upload file:" + new_file + " succ!. new offset is:" + target_end,
                            "com/cyrotec/app/plugin/common/manager/LocalLogUploader$2");
                    // The segment is a temporary copy and is deleted after both success and
                    // failure.
                    segment_file.delete();
                }

                @Override
                public void onFail(String msg) {
                    final String new_file = segment_file.getName();
                    Log.errorFormatted("incremental_upload", "upload file:" + new_file + " err. " + msg,
                            "com/cyrotec/app/plugin/common/manager/LocalLogUploader$2");
                    segment_file.delete();
                }
            });
        } else {//临时文件创建失败
            Log.errorFormatted("incremental_upload", "temp file" + fileName + " empty",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        }
    }

    /**
     * 根据块的大小创建块
     *
     * @param size chunk in bytes
     */
    @Nullable
    private String makeBlock(long size, String fileName) throws RuntimeException {
        // Asks the server to start an upload of the given chunk size for the named file and
        // returns its token; failure responses throw, as in putBlock.
        String token = "";
        UserInfoApi.MakeBlockResponse response = API.fetchSynchronizedWithTag(
                new UserInfoApi.MakeBlockRequest(size, fileName, true), "");
        if (response != null && !response.isStatusError() && response.data != null) {
            token = response.data.token;
        } else {
            throw new RuntimeException("response fail:" + JsonHelper.toJson3(response));
        }
        return token;
    }

    /**
     * 根据返回的token创建服务端文件，并校验md5
     */
    private void makeFile(String fileToken, File file, long fileSize, @Nullable final FileUploadListener listener) {
        String fileUniqueName = BaseYMTApp.getInstance().getUserInfoProvider().getUserId() + "_" + file.getName();
        UserInfoApi.MakeBlockResponse response = API.fetchSynchronizedWithTag(
                new UserInfoApi.MakeFileRequest(fileToken, fileUniqueName, fileSize), "");

        // Success needs both a token and an MD5 in the response, and that MD5 must equal the local
        // file's MD5. Otherwise the listener gets onFail, and a mismatch is traced along with the
        // file's last-modified time.
        if (response != null && !response.isStatusError() && response.data != null && !TextUtils.isEmpty(response.data
                .token) && !TextUtils.isEmpty(response.data.md5)) {
            try {
                String fileMD5 = ZpathMD5Util.getFileMD5(file);
                if (response.data.md5.equals(fileMD5)) {
                    if (listener != null) listener.onSuccess();
                } else {
                    Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (listener != null) listener.onFail("创建文件失败");

                    Trace.warnTraceDetail("upload_local_log", "make file fail: md5 check fail,local md5 is " + fileMD5 +
                            ",last modified at time :" + formatter.format((file.lastModified())),
                            "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                }
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                if (listener != null) listener.onFail("创建文件失败");
                Trace.warnTraceDetail("upload_local_log", "make file fail: " + e.getMessage(),
                        "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            }
        } else {
            if (listener != null) listener.onFail("创建文件失败");

            Trace.warnTraceDetail("upload_local_log", "make file fail: " + JsonHelper.toJson3(response),
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        }
        // Runs on every branch, so once makeFile returns the name is no longer in flight and
        // observers of upload_file_result_changed can refresh.
        uploadingFiles.remove(file.getName());
        RxEvents.getInstance().post("upload_file_result_changed", new Object());

    }

    /**
     * 把日志文件从offset到target_end截取成一段文件用于上传
     */
    @Nullable
    private File createSegmentFile(final String fileName, int createIndex, long offset, long target_end) {
        // An empty range yields no segment; the caller then logs the temp file as empty and
        // nothing is uploaded.
        if (offset == target_end) {
            Log.debugFormatted("incremental_upload", "offset == target_end",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            return null;
        }
        final File temp_dir;
        // Drops the last five characters of the source name, the length of a ".xlog" suffix, and
        // appends the index and the first and last byte offsets. For example, main.xlog with index
        // 2, offset 0 and target_end 102400 becomes main_2_0_102399.xlog.
        final String temp_file_name = fileName.substring(0, fileName.length() - 5) + "_" + createIndex + "_" +
                offset + "_" + (target_end - 1) + ".xlog";
        final File segment_file = new File(LOG_SEGMENT_DIR + "/" + temp_file_name);
        temp_dir = new File(LOG_SEGMENT_DIR);


        if (!temp_dir.exists()) {
            Log.debugFormatted("incremental_upload", "tempDir 不存在",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            // If the directory still cannot be made, opening the output stream below throws and
            // the method returns null.
            temp_dir.mkdirs();
        }

        FileOutputStream fileOutputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            fileOutputStream = new FileOutputStream(segment_file);
            randomAccessFile = new RandomAccessFile(new File(LOG_DIR + "/" + fileName), "r");
            randomAccessFile.length();
            randomAccessFile.seek(offset);
            byte[] tbuf = new byte[4096];
            int read_size;
            int bytecount = (int) (target_end - offset);// 需要截取的字节数
            // Copies in 4096-byte reads; if the source ends before bytecount bytes, the loop stops
            // at end of file and the segment is shorter. Example: offset 0 and target_end 10000
            // write 4096, then 4096, then only 1808 bytes of the third buffer before the break.
            while ((read_size = randomAccessFile.read(tbuf)) != -1) {
                //未达到所需字节数时整段写入，否则只写入剩余的字节数
                if (read_size < bytecount) {
                    fileOutputStream.write(tbuf, 0, read_size);
                    bytecount -= read_size;
                } else {
                    fileOutputStream.write(tbuf, 0, bytecount);
                    break;
                }
            }
            fileOutputStream.close();
            randomAccessFile.close();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e1) {
                    LocalLog.log(e1, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                    e1.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    LocalLog.log(e1, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                    e1.printStackTrace();
                }
            }
            segment_file.delete();
            return null;
        }
        return segment_file;
    }


    /**
     * 分块上传文件，每块最多尝试三次
     **/
    private void uploadFileInBlocks(int blockSize, final File file, @Nullable final FileUploadListener listener) {
        //检测是否达到今日上传上限
        if (isDailyLimitExceeded()) {
            // When today's total is over the limit, the file is removed from the map and failed
            // without any network call.
            String upload_dir = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
            Trace.debugTraceDetail("upload_local_log_exceed_limit", "size is:" + LocalLogManager.getInstance().getMmkv()
                    .getLong(upload_dir + "_totalbytes", 0), "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            uploadingFiles.remove(file.getName());
            if (listener != null) listener.onFail("上传失败");
            return;
        }

        if (listener != null) listener.onStart();

        //1.获取当次上传块大小
        int perTime = blockSize * blockBytes;
        //2.创建块，失败最多尝试三次
        String token = "";
        // Repeats makeBlock until it succeeds or the count reaches 3. Each failure adds 1 and a
        // success sets it back to 0, so fail, fail, succeed goes 0, 1, 2 and back to 0. Three
        // failures leave 3, which ends the upload just below. A name missing from the map skips
        // the loop entirely and leaves the token empty.
        while (uploadingFiles.get(file.getName()) != null && uploadingFiles.get(file.getName()) < 3) {
            try {
                token = makeBlock(perTime, file.getAbsolutePath());
                uploadingFiles.put(file.getName(), 0);
                if (listener != null) listener.onProgress(Math.min(perTime, file.length()), file.length());
                break;
            } catch (RuntimeException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                uploadingFiles.put(file.getName(), uploadingFiles.get(file.getName()) + 1);
            }
        }
        if (uploadingFiles.get(file.getName()) != null && uploadingFiles.get(file.getName()) >= 3) {
            uploadingFiles.remove(file.getName());
            RxEvents.getInstance().post("upload_file_result_changed", new Object());
            if (listener != null) listener.onFail("上传失败");

            Trace.warnTraceDetail("upload_local_log", "makeblock fail,filename:" + file.getName(),
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            return;
        }
        // Reached when the loop never ran or the server returned an empty token; either way the
        // upload ends with onFail.
        if (TextUtils.isEmpty(token)) {
            Trace.warnTraceDetail("upload_local_log", "makeblock fail,token empty filename:" + file.getName(),
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            uploadingFiles.remove(file.getName());
            RxEvents.getInstance().post("upload_file_result_changed", new Object());
            if (listener != null) listener.onFail("上传失败");
            return;
        }


        //3.将file分块后，循环上传
        if (perTime < file.length()) {
            //3.1.第二块开始上传
            for (int i = perTime; i < file.length(); i += perTime) {
                // Offsets step by perTime starting from the second chunk. With perTime 4,096,000
                // and a 10,000,000-byte file, chunks are put at 4,096,000 and 8,192,000, each
                // under the same three-try rule as makeBlock.
                while (uploadingFiles.get(file.getName()) != null && uploadingFiles.get(file.getName()) < 3) {
                    try {
                        putBlock(perTime, token, file.getAbsolutePath(), i);
                        uploadingFiles.put(file.getName(), 0);
                        if (listener != null) listener.onProgress(Math.min((long) i + perTime, file.length()), file.length());
                        break;
                    } catch (RuntimeException e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                        uploadingFiles.put(file.getName(), uploadingFiles.get(file.getName()) + 1);
                    }
                }
                // Three failed puts at any offset end the whole file's upload, and makeFile is not
                // called.
                if (uploadingFiles.get(file.getName()) != null && uploadingFiles.get(file.getName()) >= 3) {
                    uploadingFiles.remove(file.getName());
                    RxEvents.getInstance().post("upload_file_result_changed", new Object());
                    if (listener != null) listener.onFail("上传失败");

                    Trace.warnTraceDetail("upload_local_log", "bput fail,at offset:" + i + ",filename:" + file.getName(),
                            "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                    return;
                }
            }
        }

        //4.创建服务端文件
        if (!TextUtils.isEmpty(token)) {
            long file_length = file.length();
            // makeFile does the final MD5 check and clears the name from the map.
            makeFile(token, file, file_length, listener);
        }
    }

    /**
     * True while any whole-file or segment upload holds an entry in uploadingFiles.
     */
    public boolean isUploading() {
        return uploadingFiles.size() > 0 ? true : false;
    }

    private boolean isDailyLimitExceeded() {
        // Compares today's total from countBytes against 100 MiB (104,857,600 bytes); a total of
        // exactly the limit still counts as not exceeded.
        String upload_dir = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        long total_bytes = LocalLogManager.getInstance().getMmkv().getLong(upload_dir + "_totalbytes", 0);
        if (total_bytes > 1024 * 1024 * 100/*100M*/) {
            return true;
        }
        return false;
    }


    /**
     * Uploads one named file from LOG_DIR. A name already in the map is refused with onFail;
     * otherwise it is registered with count 0 and upload_file_result_changed is posted before the
     * transfer starts.
     */
    private void uploadLogFile(@Nullable FileUploadListener listener, PushUploadLocalLogEntity entity, String fileName) {
        if (uploadingFiles.get(fileName) != null) {
            if (listener != null)
                listener.onFail("上传中，请勿重复上传");
            return;
        }
        uploadingFiles.put(fileName, 0);
        RxEvents.getInstance().post("upload_file_result_changed", new Object());
        //blocking
        com.tencent.mars.xlog.Log.appenderFlushSync(true);
        // The log appender is flushed synchronously just above so buffered entries reach the file
        // first; LOG_DIR already ends with a slash.
        File file = new File(LOG_DIR + fileName);
        // A missing file is only traced, and the upload still proceeds.
        if (!file.exists()) {
            Trace.warnTraceDetail("upload_local_log", "push file name does not exits",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        }
        uploadFileInBlocks(entity.blocksize, file, listener);
    }

    /**
     * Rebuilds the request in the JSON form {blocksize, file_list}, using the freshly loaded
     * blockSize, and hands it to the JSON overload; a null or empty list does nothing.
     */
    public void uploadFiles(ArrayList<String> file_list, @Nullable FileUploadListener listener) {
        if (file_list == null || file_list.size() == 0) return;

        loadUploadConfig();

        JSONObject json = new JSONObject();
        try {
            json.put("blocksize", blockSize);
            json.put("file_list", new JSONArray(JsonHelper.toJson3(file_list)));
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        }
        uploadFiles(json.toString(), listener);
    }

    /**
     * Files are handled one at a time on a single io-scheduler thread, since each upload runs
     * synchronously inside doOnNext. An exception ends the sequence, skips the remaining names and
     * goes to onUploadError.
     */
    public void uploadFiles(String uploadJSON, @Nullable FileUploadListener listener) {
        PushUploadLocalLogEntity entity = JsonHelper.fromJson2(uploadJSON, PushUploadLocalLogEntity.class);
        if (entity != null) {
            ArrayList<String> file_list = entity.file_list;
            if (file_list != null && file_list.size() > 0) {
                Observable.from(entity.file_list).subscribeOn(Schedulers.io())
                        .doOnNext(fileName -> uploadLogFile(listener, entity, fileName))
                        .subscribe(fileName -> ignoreFileName(fileName),
                                throwable -> onUploadError(listener, throwable));
            }
        }
    }


    //------------------------------------------增量日志上传---------------------------------

    private void loadUploadConfig() {
        // Reads client_config from UniversalConfigManager. optInt returns 0 when uploadBlockSize
        // is absent, and the final check turns that back into 40. The incremental values change
        // only when incrementalUploadConfig is present; otherwise earlier values stay.
        JSONObject logConfig = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
        if (logConfig != null) {
            blockSize = logConfig.optInt("uploadBlockSize");
            JSONObject incrementalUploadConfig = logConfig.optJSONObject("incrementalUploadConfig");
            if (incrementalUploadConfig != null) {
                incrementalDisabled = incrementalUploadConfig.optBoolean("disableIncrementalUpload", false);
                incrementalSizeLimit = incrementalUploadConfig.optInt("incrementalUploadSizeLimit", blockBytes);
                incrementalSmallSizeLimit = incrementalUploadConfig.optInt("incrementalUploadSizeLimit2", blockBytes / 2);
                incrementalTimeLimit = incrementalUploadConfig.optInt("incrementalUploadTimeLimit", 60 * 1000);
            }
        }
        if (blockSize <= 0) {
            blockSize = 40;
        }
    }


    /**
     * 对单个日志文件执行增量上传的任务
     */
    @NBSInstrumented
    private class LocalLogIncrementalUploadTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * Only file_name drives the work; the per-file state comes from MMKV keys built from it.
         */
        private LogIncrementalUploadTaskEntity currTaskEntity;

        public LocalLogIncrementalUploadTask(String file_on_process) {
            currTaskEntity = new LogIncrementalUploadTaskEntity();
            currTaskEntity.file_name = file_on_process;
        }


        public LocalLogIncrementalUploadTask(LogIncrementalUploadTaskEntity file_tag) {
            currTaskEntity = file_tag;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            Thread.currentThread().setName(ShadowThread.makeThreadName("locallog-incremental-upload","\u200bcom.ymt360.app.plugin.common.manager.LocalLogUploader$LocalLogIncrementalUploadTask"));//设置好线程名称
            long start_time = System.currentTimeMillis();
            if (currTaskEntity == null || TextUtils.isEmpty(currTaskEntity.file_name)) {
                Log.errorFormatted("incremental_upload", "currTaskEntity is null",
                        "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            Log.debugFormatted("incremental_upload", "start task:" + JsonHelper.toJson3(currTaskEntity),
                    "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
            // Flushes the appender first so the measured file length includes buffered entries.
            com.tencent.mars.xlog.Log.appenderFlushSync(true);
            File file = new File(LOG_DIR + "/" + currTaskEntity.file_name);
            // The recorded creation time is only logged; the index and the offset decide what is
            // uploaded.
            long recorded_creation_time = LocalLogManager.getInstance().getMmkv()
                    .getLong(currTaskEntity.file_name + "_creation_time", 0);
            long recored_offset = 0;
            int recored_created_index = 0;

            recored_created_index = LocalLogManager.getInstance().getMmkv()
                    .getInt(currTaskEntity.file_name + "_createIndex", 0);

            recored_offset = LocalLogManager.getInstance().getMmkv()
                    .getLong(currTaskEntity.file_name + "_offset", 0);

            Log.debugFormatted("incremental_upload", "recorded_creation_time:  " + recorded_creation_time + ",recored_created_index: " + recored_created_index + ",recored_offset : " + recored_offset,
                    "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
            if (file.exists()) {
                long file_length = file.length();
                Log.debugFormatted("incremental_upload", "current logfile file_length is:  " + file_length,
                        "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
                //file_length < offset，表示日志文件已变化，需要切到下一个文件进行上传
                if (file_length < recored_offset) {
                    // The bumped index and the reset offset are saved only when the size check
                    // below passes; otherwise the next run finds the shorter file again and
                    // repeats this step.
                    recored_created_index += 1;
                    recored_offset = 0;
                }
                //首先判断增量是否满足规则，文件名含":"的日志使用较小的阈值
                if (!currTaskEntity.file_name.contains(":") && file_length - recored_offset < incrementalSizeLimit
                        || currTaskEntity.file_name.contains(":") && file_length - recored_offset < incrementalSmallSizeLimit) {
                    // Example with the default limits and offset 0: a 60,000-byte file named
                    // main.xlog is under 102,400 and is skipped, while main:push.xlog passes its
                    // 51,200 limit and is uploaded.
                    Log.debugFormatted("incremental_upload", "under size limit.",
                            "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
                } else {
                    //记录index和offset
                    LocalLogManager.getInstance().getMmkv()
                            .putInt(currTaskEntity.file_name + "_createIndex", recored_created_index);
                    // Saved before uploading, so the segment index survives even if the upload
                    // fails.
                    LocalLogManager.getInstance().getMmkv()
                            .putLong(currTaskEntity.file_name + "_offset", recored_offset);

                    Log.debugFormatted("incremental_upload", "upload task time 1:" + (System.currentTimeMillis()
                            - start_time), "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
                    //执行上传
                    uploadIncrementalSegment(currTaskEntity.file_name, recored_created_index, recored_offset, file_length);
                }
            } else {
                Log.errorFormatted("incremental_upload", "file " + currTaskEntity.file_name + " does not exist!",
                        "com/cyrotec/app/plugin/common/manager/LocalLogUploader$LocalLogIncrementalUploadTask");
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Main-thread handler for locallog_incremental_upload. After the process, disabled-flag and
     * interval checks, it submits one LocalLogIncrementalUploadTask for each file in LOG_DIR whose
     * name contains today's yyyyMMdd date.
     */
    @Receive(tag = "locallog_incremental_upload", thread = 1)
    public void execIncrementalUpload(Object object) {
        //只有主进程进行上传工作
        if (!mainProcess) {
            Log.debugFormatted("incremental_upload", "not main process,dont upload",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            return;
        }
        Log.debugFormatted("incremental_upload", "execIncrementalUpload",
                "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        if (incrementalDisabled) {
            Log.debugFormatted("incremental_upload", "execIncrementalUpload return.enableIncrementalUpload is false",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
            return;
        }
        //限制上传频率，每隔incrementalTimeLimit毫秒最多进行一次上传操作
        if (SystemClock.elapsedRealtime() - lastIncrementalTime > incrementalTimeLimit) {
            // The timestamp is taken before listing, so a run that finds no files still uses up
            // the interval. Because lastIncrementalTime starts at 0, the first call passes once
            // uptime exceeds incrementalTimeLimit.
            lastIncrementalTime = SystemClock.elapsedRealtime();


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            final ArrayList<String> file_list = new ArrayList<>();
            final String logDate = simpleDateFormat.format(System.currentTimeMillis());
            File[] files = new File(LOG_DIR).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(logDate)) {
                        file_list.add(file.getName());
                    }
                }
                if (file_list.size() == 0) {
                    Log.errorFormatted("incremental_upload", "logdir.listFiles() ,files.size() == 0",
                            "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                    return;
                }
            } else {
                Log.errorFormatted("incremental_upload", "logdir.listFiles() == null",
                        "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                return;
            }
            for (String file : file_list) {
                // Tasks run in parallel on uploadExecutor, and each reads and writes only its own
                // file's MMKV keys.
                uploadExecutor.submit(new LocalLogIncrementalUploadTask(file));
            }
        } else {
            Log.errorFormatted("incremental_upload", "execIncrementalUpload return.request later",
                    "com/ymt360/app/plugin/common/manager/LocalLogUploader");
        }

    }

    /**
     * Accepts a comma-separated list of dates or day offsets, which findLogFiles resolves to file
     * names.
     */
    @Receive(tag = "upload_local_logs")
    public void uploadFiles(String content) {
        if (TextUtils.isEmpty(content)) return;
        ArrayList<String> files = findLogFiles(content);//上传的日志文件文件名
        uploadFiles(files, null);
    }

    /**
     * Collects today's files and uploads them with a no-op listener, but returns without uploading
     * while any upload, incremental segments included, is in progress.
     */
    @Receive(tag = "upload_current_logs")
    public void uploadNowLog(Object obj) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        final ArrayList<String> file_list = new ArrayList<>();
        final String logDate = simpleDateFormat.format(System.currentTimeMillis());
        File logdir = new File(LOG_DIR);
        if (logdir.listFiles() != null) {
            for (File file : logdir.listFiles()) {
                if (file.getName().contains(logDate)) {
                    file_list.add(file.getName());
                }
            }
            if (LocalLogUploader.getInstance().isUploading()) {
                return;
            }
            uploadFiles(file_list, new FileUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    /**
     * get the log files by date or date shift
     */
    private ArrayList<String> findLogFiles(String dates) {
        // Tokens longer than two characters are taken as date strings; shorter ones are days
        // before now, and an unparsable token falls back to 0, meaning today. For example, "0,3"
        // yields the yyyyMMdd strings for today and three days ago, and the HashSet drops
        // duplicate dates.
        String[] prexIndi = dates.split(",");
        HashSet<String> logDate = new HashSet<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        for (String file : prexIndi) {
            if (file.length() > 2) {
                logDate.add(file);
            } else {
                int daysBeforeNow = 0;
                try {
                    daysBeforeNow = Integer.parseInt(file);
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/LocalLogUploader");
                    e.printStackTrace();
                }
                logDate.add(simpleDateFormat.format(System.currentTimeMillis() - daysBeforeNow * 24L * 3600 * 1000));
            }
        }
        final ArrayList<String> file_list = new ArrayList<>();
        File logdir = new File(LOG_DIR);
        // Every file whose name contains one of the dates is returned; if the directory cannot be
        // listed, the names gathered so far are returned.
        for (String date : logDate) {
            File[] files = logdir.listFiles();
            if (files == null) {
                return file_list;
            } else {
                for (File file : files) {
                    if (file.getName().contains(date)) {
                        file_list.add(file.getName());
                    }
                }
            }
        }

        return file_list;
    }

    /**
     * Empty onNext consumer, since the work happens in doOnNext.
     */
    private static void ignoreFileName(String fileName) {
    }

    /**
     * Error callback of the upload sequence; the listener receives the throwable's message, which
     * may be null.
     */
    private static void onUploadError(FileUploadListener listener, Throwable throwable) {
        if (listener != null) {
            listener.onFail(throwable.getMessage());
        }
        Trace.warnTraceDetail("upload_local_log", "fail for unknow reason:" + throwable.getMessage(),
                "com/ymt360/app/plugin/common/manager/LocalLogUploader");
    }

    /**
     * The instance is built on first access to InstanceHolder, and class initialisation makes that
     * construction happen once.
     */
    private static class InstanceHolder {
        private static final LocalLogUploader instance = new LocalLogUploader();
    }
}
