/*
 * Compresses a video into a small, low-frame-rate file with the Aliyun short-video SDK, uploads
 * it, and asks a backend endpoint to analyze it, reporting the outcome as a sticky RxEvents event
 * under "notify_ai_video". Callers use the singleton's handleVideo, which builds a one-clip
 * project from a file path or content URI, or handleVideoAli, which rewrites the output settings
 * of an existing project JSON. Either way the shared compose field renders the project, and its
 * completion callback hands the output path to doCompleted, which uploads and calls the analysis
 * API on a new thread. A successful analysis posts the result map plus the uploaded URL, while the
 * failure branches of composing, uploading and analyzing call doError, which posts an empty map
 * instead.
 */
package com.cyrotec.app.sdk.media.tool.ai;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.project.AliyunEditorProject;
import com.aliyun.svideosdk.common.struct.project.ProjectUtil;
import com.aliyun.svideosdk.common.struct.project.json.ProjectJSONSupportImpl;
import com.aliyun.svideosdk.editor.AliyunIBaseCompose;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.svideosdk.transcode.NativeParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.tool.entity.AIVideoEntity;
import com.cyrotec.app.sdk.media.util.YmtMediaUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.apm.ymtinternal.matrix.PackageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One instance holds the compose engine and the HTTP client for the whole process, so every
 * request shares them.
 */
@NBSInstrumented
public class AIVideoEditorToBackground {
    private static final String TAG = "AIVideoEditorToBackground";
    /**
     * Created when the instance is built and initialized in the constructor;
     * processVideoInBackgroundAli later replaces it with a fresh instance, so each later compose
     * uses whichever instance was assigned last.
     */
    private volatile AliyunIBaseCompose compose = AliyunComposeFactory.createAliyunBaseCompose(); // 后台合成接口

    /**
     * Stays null if building the client throws in the constructor.
     */
    private OkHttpClient client;

    // 单例模式
    private static volatile AIVideoEditorToBackground instance;

    /**
     * Private so that instances come only through getInstance; the SDK compose object is bound to
     * the application context before any compose call.
     */
    private AIVideoEditorToBackground() {
        compose.init(BaseYMTApp.getInstance());

        try {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);

            client = NBSOkHttp3Instrumentation.builderInit(okHttpClient);
            // Allows up to 10 concurrent requests per host on this client's dispatcher.
            client.dispatcher().setMaxRequestsPerHost(10);


        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");

            e.printStackTrace();
        }
    }

    /**
     * Runs the upload and the analysis call on a new thread because both are synchronous network
     * calls, and the compose callback that invokes this should not block. Each nested failure
     * reports its own trace name, for example a missing upload URL gives "upload error no video
     * url".
     */
    private void doCompleted(final String outputPath, final int templateId, final long supplyId) {
        YMTExecutors.getNewThreadExecutor().execute(() -> {
            try {
                PublishVideoUploadApi.UpLoadVideoRequest request = new PublishVideoUploadApi.UpLoadVideoRequest(outputPath);
                PublishVideoUploadApi.UploadVideoResponse response = API.fetchSynchronizedWithTag(request, "");

                // A null response or an error status both count as an upload failure.
                if (response != null && !response.isStatusError()) {
                    String url = response.getVideo();
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Response aiVideoResponse = fetchAPIVideo(templateId, url, supplyId);
                            if (aiVideoResponse != null && aiVideoResponse.isSuccessful() && aiVideoResponse.body() != null) {
                                Trace.infoTraceDetail("ai_video", "analyze video success", "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
                                try {
                                    // Reading the body with string() consumes it whole; the JSON
                                    // must map onto AIVideoEntity or the catch below reports a
                                    // parse error.
                                    AIVideoEntity entity = JsonHelper.fromJson2(aiVideoResponse.body().string(), AIVideoEntity.class);
                                    // A nonzero status or a missing result is treated as a
                                    // server-side failure even though the HTTP call itself
                                    // succeeded.
                                    if (entity.status != 0 || entity.result == null) {
                                        doError("analyze video error by server error");

                                    } else {
                                        Map<String, Object> map = entity.result.toMap();
                                        // Adds the uploaded video URL so the listener receives
                                        // both the analysis fields and the video they belong to.
                                        map.put("v_url", url);
                                        // Sticky posting lets a subscriber that registers after
                                        // the analysis finishes still get the latest result.
                                        RxEvents.getInstance().postSticky("notify_ai_video", map);
                                    }
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
                                    doError("analyze video error by json parse");
                                }
                            } else {
                                // On a failed or bodiless response the response is closed here
                                // before reporting the error.
                                if (aiVideoResponse != null) {
                                    aiVideoResponse.close();
                                }
                                doError("analyze video error by server");
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
                            doError("analyze video error by cause");
                        }
                    } else {
                        doError("upload error no video url");
                    }
                } else {

                    doError("upload error to server");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
                doError("upload error by cause");
            }
        });
    }

    /**
     * Traces the failure reason, then posts an empty map under the same key as a success, so an
     * empty map is the only failure signal a listener receives.
     */
    private void doError(String name) {
        Trace.errorTraceDetail("ai_video", name, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");

        RxEvents.getInstance().postSticky("notify_ai_video", new HashMap<>());
    }

    /**
     * Posts the template id, uploaded video URL and supply id as JSON to the analysis endpoint and
     * returns the raw response, including non-2xx ones, leaving the status check to doCompleted;
     * any exception is logged and turned into null.
     */
    private Response fetchAPIVideo(int templateId, String url, long supplyId) {
        try {
            // Starts from the development host and switches to the test or online host according
            // to the build type reported by PackageUtil.
            String host = "https://crm-dev.app.example";
            if (PackageUtil.isTestRelease()) {
                host = "https://qa-crm.app.example";
            } else if (PackageUtil.isOnlineRelease()) {
                host = "https://crm.app.example";
            }
            String uri = host + "/api/bizNet/analyze_video";
            Map<String, Object> map = new HashMap<>();
            map.put("template_id", templateId);
            map.put("v_url", url);
            map.put("supply_id", supplyId);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonHelper.toJson3(map));
            Request request = new Request.Builder().url(uri).header("Content-Type", " application/json").post(requestBody).build();

            // execute() blocks until the response arrives or the 60-second timeouts fire, which is
            // why callers run this off the calling thread.
            return client.newCall(request).execute();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
            return null;
        }
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from both constructing
     * one.
     */
    public static AIVideoEditorToBackground getInstance() {
        if (instance == null) {
            synchronized (AIVideoEditorToBackground.class) {
                if (instance == null) {
                    instance = new AIVideoEditorToBackground();
                }
            }
        }
        return instance;
    }

    private static String getPath(String path) {
        if (path != null && path.startsWith("content://")) {
            Uri videoUri = Uri.parse(path);
            return getRealPathFromURI(videoUri);
        } else {
            return path;
        }
    }

    /**
     * Looks up the MediaStore DATA column for the URI and returns the first row's value, or null
     * when the query returns no cursor or no rows.
     */
    private static String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = BaseYMTApp.getInstance().getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 在后台处理视频
     */
    private void processVideoInBackground(final int templateId, final String videoPath, final long supplyId) {
        // Runs on the caller's thread until compose starts; from then on the compose callbacks
        // drive the rest of the work.
        Trace.errorTraceDetail("ai_video", "start by ai video", "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
        // 创建导入实例
        AliyunIImport importInstance = AliyunImportCreator.getImportInstance(BaseYMTApp.getInstance());

        // 获取视频信息
        NativeParser parser = new NativeParser();
        parser.init(videoPath);
        long duration;
        try {
            // The parsed value is divided by 1000 with integer division; if parsing throws, the
            // exception leaves this method after the finally block runs, and no event is posted.
            duration = Long.parseLong(parser.getValue(3)) / 1000; // 毫秒
        } finally {
            // Releasing in finally frees the native parser whether or not the value parsed.
            parser.release();
            parser.dispose();
        }

        // 添加视频片段
        AliyunVideoClip clip = new AliyunVideoClip.Builder()
                .source(videoPath)
                .startTime(0)
                .endTime(duration)
                .duration(duration)
                .build();

        // The clip spans the whole video, from 0 to the computed duration.
        importInstance.addMediaClip(clip);

        // 配置视频参数，对于AI分析，不需要特别高的质量
        AliyunVideoParam videoParam = new AliyunVideoParam.Builder()
                .frameRate(5) // 降低帧率，减少处理量
                .audioChannel(AliyunVideoParam.AudioChannel.CHANNEL_MONO) // 单声道，减少处理量
                .audioSampleRate(AliyunVideoParam.AudioSampleRate.AUDIO_PCM_8K)
                .videoQuality(VideoQuality.HD) // 保持高清晰度
                .outputWidth(240) // 保持合理的分辨率
                .outputHeight(360)
                .build();

        importInstance.setVideoParam(videoParam);

        // The import instance writes a project configuration and returns its path; it is released
        // afterwards because only that path is needed for composing.
        String projectPath = importInstance.generateProjectConfigure();
        importInstance.release();
        final String outputPath = YmtMediaUtil.getOutputMediaFile().getAbsolutePath();

        // The completion callback passes the final output path to doCompleted; progress updates
        // are ignored.
        compose.compose(projectPath, outputPath, new AliyunIComposeCallBack() {
            //合成完成
            @Override
            public void onComposeCompleted() {
                Trace.infoTraceDetail("ai_video", "completed compress video", "com/cyrotec/app/sdk/media/tool/ai/AIVideoEditorToBackground$4");
                doCompleted(outputPath, templateId, supplyId);
            }

            //合成错误
            @Override
            public void onComposeError(int errorCode) {
                doError("compress video error:" + errorCode);
            }

            //合成进度
            @Override
            public void onComposeProgress(int progress) {
            }
        });
    }

    /**
     * 在后台处理视频
     */
    private void processVideoInBackgroundAli(final String projectFilePath, final int templateId, final long supplyId) {
        // Unlike processVideoInBackground, this path starts from an existing project JSON, so the
        // clips and edits in that project are kept and only the output settings are overwritten.
        Trace.errorTraceDetail("ai_video", "start by ai video", "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
        AliyunEditorProject projectToCompress = null;
        ProjectJSONSupportImpl jsonSupport = new ProjectJSONSupportImpl();
        File projectJsonFile = new File(projectFilePath);
        // A missing or unparsable project is reported through doError and stops before anything is
        // written or composed.
        if (!projectJsonFile.exists()) {
            doError("project file not found: " + projectFilePath);
            return;
        }
        projectToCompress = ProjectUtil.readProject(projectJsonFile, jsonSupport);
        if (projectToCompress == null || projectToCompress.getConfig() == null) {
            doError("project parse failed or config is null: " + projectFilePath);
            return;
        }
        // 配置视频参数，对于AI分析，不需要特别高的质量
        projectToCompress.getConfig().setOutputWidth(240);
        projectToCompress.getConfig().setOutputHeight(360);
        // The project config stores the quality as the enum's ordinal, but the audio settings as
        // each enum's getValue().
        projectToCompress.getConfig().setVideoQuality(VideoQuality.HD.ordinal());
        projectToCompress.getConfig().setAudioChannel(AliyunVideoParam.AudioChannel.CHANNEL_MONO.getValue());
        projectToCompress.getConfig().setAudioSampleRate(AliyunVideoParam.AudioSampleRate.AUDIO_PCM_8K.getValue());
        // Uses 10 frames per second, where the one-clip path uses 5.
        projectToCompress.getConfig().setFps(10);

        // 使用新文件路径
        final File finalProjectJsonFile = YmtMediaUtil.getProjectJson();
        try {
            // Any earlier project file at this path is deleted and recreated, so the written
            // project never mixes with older content.
            if (finalProjectJsonFile.exists()) {
                finalProjectJsonFile.delete();
            }
            finalProjectJsonFile.createNewFile();
            ProjectUtil.writeProject(projectToCompress, finalProjectJsonFile, jsonSupport);

            final String outputPath = YmtMediaUtil.getOutputMediaFile().getAbsolutePath();
            //recreate compose
            compose = AliyunComposeFactory.createAliyunBaseCompose();
            compose.init(BaseYMTApp.getInstance().getApplicationContext());
            compose.compose(finalProjectJsonFile.getAbsolutePath(), outputPath, new AliyunIComposeCallBack() {
                //合成完成
                @Override
                public void onComposeCompleted() {
                    Trace.infoTraceDetail("ai_video", "completed compress video", "com/cyrotec/app/sdk/media/tool/ai/AIVideoEditorToBackground$5");
                    doCompleted(outputPath, templateId, supplyId);
                }

                //合成错误
                @Override
                public void onComposeError(int errorCode) {
                    Trace.errorTraceDetail("ai_video", "compress video error:" + errorCode, "com/cyrotec/app/sdk/media/tool/ai/AIVideoEditorToBackground$5");
                    doError("compress video error:" + errorCode);
                }

                //合成进度
                @Override
                public void onComposeProgress(int progress) {
                }
            });
        } catch (IOException e) {
            // Only a failure to create or write the project file ends up here; the error is logged
            // and then reported as a failure event.
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/ai/AIVideoEditorToBackground");
            e.printStackTrace();
            doError("write project file error");
        }
    }

    /**
     * 处理视频主方法
     */
    public void handleVideo(int templateId, String videoPath, long supplyId) {
        // A template id of zero or below falls back to 1, for example -3 becomes 1, while positive
        // ids pass through unchanged.
        if (templateId <= 0) {
            templateId = 1;
        }
        // An empty or null path only logs and returns, so no "notify_ai_video" event is posted for
        // it.
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "视频路径为空");
            return;
        }

        // 获取视频真实路径
        String realPath = getPath(videoPath);

        Log.e(TAG, "开始处理视频: " + realPath);
        // Content URIs have already been turned into file paths here; a URI that resolves to no
        // row passes null on to the parser.
        processVideoInBackground(templateId, realPath, supplyId);
    }

    /**
     * 处理视频主方法
     */
    public void handleVideoAli(String projectFilePath, int templateId, long supplyId) {
        // Same fallback as handleVideo: a template id of zero or below becomes 1.
        if (templateId <= 0) {
            templateId = 1;
        }
        // An empty project path returns after logging, without posting any event.
        if (TextUtils.isEmpty(projectFilePath)) {
            Log.e(TAG, "视频路径为空");
            return;
        }
        Log.e(TAG, "开始处理视频");
        processVideoInBackgroundAli(projectFilePath, templateId, supplyId);
    }
}
