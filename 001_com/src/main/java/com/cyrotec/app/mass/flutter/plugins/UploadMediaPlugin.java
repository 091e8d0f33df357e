/*
 * Bridges the Flutter "upload_media" channel to a native media picker and uploader, and reports
 * results back as "media_data" events rather than as the call's reply. A "pickMedia" call builds
 * the picker options, stores the call and its mediaName in fields, starts the picker and replies
 * with null at once. The host must then pass its activity result to onActivityResult. That method
 * reads the picked files on an IO thread and starts the upload on the main thread. Upload progress
 * and completion are turned into JSON and sent under the stored mediaName key, so pickMedia must
 * come before any forwarded activity result.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.flutter.utils.UploadMediaUtil;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadMediaPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    /**
     * Holds the last pickMedia call; later steps read compressLevel, bucket, source, cover and
     * uploadChannel from it again. It is null before any pick and after detach.
     */
    private MethodCall call;
    /**
     * Key under which upload results are sent to Flutter; each pickMedia call replaces it.
     */
    private String mediaName = "";

    /**
     * Plugin registration.
     */
    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine != null)
            engine.getPlugins().add(new UploadMediaPlugin());
    }

    /**
     * Runs on an IO thread from onActivityResult; compressLevel falls back to 5 when the stored
     * call does not carry it.
     */
    private List pickResult(int requestCode, Intent data, Object o) {
        int compressLevel = call.argument("compressLevel") != null ? (int) call.argument("compressLevel") : 5;
        return TakePhotoManager.getInstance().handlerPicPickResult(compressLevel, requestCode,
                data, BaseYMTApp.getAppContext(), null);
    }

    private void uploadMedia(List result) {
        // Copied into a final local so every callback of this upload reports under the name in
        // force when the upload started, even if a later pickMedia changes the field.
        final String _mediaName = mediaName;
        // All callbacks of this upload share this map and overwrite the same key, so it only ever
        // holds the latest status JSON.
        Map params = new HashMap<>();
        // Defaults are bucket "app", empty source, cover 0 and uploadChannel "tx", the same as in
        // onMethodCall.
        String bucket = call.argument("bucket") != null ? (String) call.argument("bucket") : "app";
        String source = call.argument("source") != null ? (String) call.argument("source") : "";
        int cover = call.argument("cover") != null ? (int) call.argument("cover") : 0;
        String uploadChannel =
                call.argument("uploadChannel") != null ? (String) call.argument("uploadChannel") : "tx";
        final UploadMediaUtil uploader =
                new UploadMediaUtil(bucket, source, cover, uploadChannel, new ArrayList<>());
        uploader.startUpload(result, new UpLoadMediaView.UploadFileCallback() {
            @Override
            public void onUpload(boolean isComplete, List<VideoPicUploadEntity> entities) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (isComplete) {
                        jsonObject.put("status", "complete");
                    } else {
                        jsonObject.put("status", "progress");
                    }
                    boolean isVideo = false;
                    if (!ListUtil.isEmpty(entities)) {
                        for (VideoPicUploadEntity entity : entities) {
                            if (entity != null) {
                                // file_type 1 is handled as video and 0 as picture; only URLs that
                                // do not start with "http" are rewritten, so entities already
                                // rewritten by an earlier callback stay as they are.
                                if (entity.getFile_type() == 1) {
                                    String v_url = entity.getV_url();
                                    if (!TextUtils.isEmpty(v_url)) {
                                        if (!v_url.startsWith("http")) {
                                            entity.setV_url("http://video.media.example/" + v_url);
                                            entity.setP_url("file://" + entity.getPre_url().replace(".mp4", ".jpg"));
                                            entity.setPre_url(entity.getV_url().replace(".mp4", ".jpeg"));
                                            // Set only when a video URL was rewritten in this
                                            // callback, not for videos that already had full URLs.
                                            isVideo = true;
                                        }
                                    }
                                } else if (entity.getFile_type() == 0) {
                                    String p_url = entity.getP_url();
                                    if (!TextUtils.isEmpty(p_url)) {
                                        if (!p_url.startsWith("http")) {
                                            entity.setP_url("http://img.media.example/" + p_url);
                                            entity.setPre_url(entity.getP_url());
                                        }
                                    }
                                }
                            }
                        }
                        String result1 = JsonHelper.toJson3(entities);
                        jsonObject.put("result", result1);
                        Log.e("upload_webf", result1);
                    }
                    params.put(_mediaName, jsonObject.toString());
                    Log.e("upload_webf_all", jsonObject.toString());
                    // A completed upload whose video URLs were rewritten in this callback is sent
                    // after a 2000 ms delay on the main handler; every other case is sent at once.
                    if (isVideo && isComplete) {
                        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                // Instrumentation hooks wrap the body; keep them first and last if
                                // the body changes.
                                NBSRunnableInstrumentation.preRunMethod(this);
                                Log.e("upload_webf_send_1", JsonHelper.toJson3(params));
                                FlutterBoost.instance().sendEventToFlutter("media_data", params);
                                if (isComplete) {
                                    if (uploader != null) {
                                        // The uploader is released only after the completion event
                                        // is sent, so progress callbacks keep it alive.
                                        uploader.release();
                                    }
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 2000);
                    } else {
                        Log.e("upload_webf_send_2", JsonHelper.toJson3(params));
                        FlutterBoost.instance().sendEventToFlutter("media_data", params);
                        if (isComplete) {
                            if (uploader != null) {
                                uploader.release();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or conversion failure is logged, and no event is sent for this
                    // callback.
                    LocalLog.log(e, "com/cyrotec/app/mass/flutter/plugins/UploadMediaPlugin$1");
                }
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Zero is Activity.RESULT_CANCELED, so a cancelled picker starts no upload.
        if (resultCode == 0) return;
        // Only these four request codes are handled; results for any other code are ignored.
        if (requestCode == 1111
                || requestCode == 2222
                || requestCode == 9877
                || requestCode == 9881) {
            // Without a stored pickMedia call there are no upload options to read, so nothing
            // happens.
            if (call == null) {
                return;
            }
            // pickResult handles the files off the main thread, then uploadMedia runs on the main
            // thread with the returned list.
            Observable.just((Object) null)
                    .map(o -> pickResult(requestCode, data, o))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> uploadMedia(result));
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "upload_media");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clears the handler and the stored call, so a later activity result finds call null and
        // returns.
        channel.setMethodCallHandler(null);
        channel = null;
        if (call != null) {
            call = null;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "pickMedia":
                // Integer options must arrive as Integer, and each flag is true only when it is
                // exactly 1. maxFileSize defaults to 3 * 1024 * 1024 = 3,145,728 bytes and is
                // applied only when positive.
                int allowedSize = call.argument("allowedSize") != null ? (int) call.argument("allowedSize") : 1;
                int maxRecordTime = call.argument("maxRecordTime") != null ? (int) call.argument("maxRecordTime") : 30;
                int minRecordTime = call.argument("minRecordTime") != null ? (int) call.argument("minRecordTime") : 0;
                int maxFileSize = call.argument("maxFileSize") != null ? (int) call.argument("maxFileSize") : 3 * 1024 * 1024;
                int hasVideo = call.argument("hasVideo") != null ? (int) call.argument("hasVideo") : 1;
                int hasPic = call.argument("hasPic") != null ? (int) call.argument("hasPic") : 1;
                int compressLevel = call.argument("compressLevel") != null ? (int) call.argument("compressLevel") : 5;
                int allowGallery = call.argument("allowGallery") != null ? (int) call.argument("allowGallery") : 1;
                int onlyGallery = call.argument("onlyGallery") != null ? (int) call.argument("onlyGallery") : 0;
                int needCrop = call.argument("needCrop") != null ? (int) call.argument("needCrop") : 0;
                String source = call.argument("source") != null ? (String) call.argument("source") : "";
                String mediaName = call.argument("mediaName") != null ? (String) call.argument("mediaName") : "media";
                String template_content =
                        call.argument("templateContent") != null ? (String) call.argument("templateContent") : "";
                String template_name =
                        call.argument("templateName") != null ? (String) call.argument("templateName") : "";
                String record_tip_guide =
                        call.argument("recordTipGuide") != null ? (String) call.argument("recordTipGuide") : "";
                String direct_shot_tip =
                        call.argument("directShotTip") != null ? (String) call.argument("directShotTip") : "";
                int need_caption = call.argument("needCaption") != null ? (int) call.argument("needCaption") : 0;
                int template_id = call.argument("templateId") != null ? (int) call.argument("templateId") : 0;
                String bucket = call.argument("bucket") != null ? (String) call.argument("bucket") : "app";
                String aspecRadio =
                        call.argument("aspecRadio") != null ? (String) call.argument("aspecRadio") : "";
                int cover = call.argument("cover") != null ? (int) call.argument("cover") : 0;
                int clip = call.argument("clip") != null ? (int) call.argument("clip") : 1;
                int addBgm = call.argument("addBgm") != null ? (int) call.argument("addBgm") : 0;
                String uploadChannel =
                        call.argument("uploadChannel") != null ? (String) call.argument("uploadChannel") : "tx";
                UpLoadMediaView.Builder builder = new UpLoadMediaView.Builder();
                builder.setLimit_size(allowedSize).setCompress_level(compressLevel)
                        .setMax_record_time(maxRecordTime).
                        setMin_record_time(minRecordTime)
                        .setNeed_caption(need_caption == 1).setAdd_bgm(addBgm == 1)
                        .setClip(clip == 1);
                if (maxFileSize > 0) {
                    builder.setMax_file_byte(maxFileSize);
                }
                // Each string option, and templateId, is set only when non-empty or positive;
                // otherwise the builder keeps its own value.
                if (!TextUtils.isEmpty(source)) {
                    builder.setSource(source);
                }
                if (!TextUtils.isEmpty(template_content)) {
                    builder.setTemplate_content(template_content);
                }
                if (!TextUtils.isEmpty(template_name)) {
                    builder.setTemplate_name(template_name);
                }
                if (!TextUtils.isEmpty(record_tip_guide)) {
                    builder.setRecord_tip_guide(record_tip_guide);
                }
                if (!TextUtils.isEmpty(direct_shot_tip)) {
                    builder.setDirect_shot_tip(direct_shot_tip);
                }

                if (!TextUtils.isEmpty(aspecRadio)) {
                    builder.setAspecRadio(aspecRadio);
                }
                if (template_id > 0) {
                    builder.setTemplate_id(template_id);
                }
                // Stored before the picker starts so that onActivityResult and uploadMedia can
                // read them later.
                this.mediaName = mediaName;
                this.call = call;
                builder.setAllow_gallery(allowGallery == 1);
                builder.setOnly_gallery(onlyGallery == 1).setHas_video(hasVideo == 1)
                        .setHas_pic(hasPic == 1).setNeedCrop(needCrop == 1)
                        .setBucket(bucket).setCover(cover).setUploadChannel(uploadChannel);
                PluginWorkHelper.startMediaPick(builder);
                // Replies before any media is picked; the files reach Flutter later as
                // "media_data" events.
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
