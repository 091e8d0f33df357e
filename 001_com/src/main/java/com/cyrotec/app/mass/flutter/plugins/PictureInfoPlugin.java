/*
 * Saves an image given by URL into the device gallery for Flutter code that calls "savePicture" on
 * the "ymt_picture" channel. The URL is first loaded into a Bitmap. Storage read and write
 * permission is then requested. On grant, the bitmap is written to a file, and that file is passed
 * to InsertImageUtil.saveImageWithOutMINI on the IO scheduler. Back on the main thread, a media
 * scan is broadcast and the Dart side gets its answer. Each outcome reached through these
 * callbacks is sent as the string "success" or "failed" through result.success, never through
 * result.error, so the Dart caller must check the returned string.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description： 图片处理Plugin(暂时只有保存图片功能)
 **/
public class PictureInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {


    /**
     * Kept only so onDetachedFromEngine can unregister the handler; it is null before attach and
     * after detach.
     */
    private MethodChannel channel;

    /**
     * A null engine is ignored, so callers need not check it themselves.
     */
    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new PictureInfoPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {

        // The channel name must match the one the Dart side opens, or calls never reach
        // onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_picture");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // A call with an empty method name returns here without any reply.
        if (TextUtils.isEmpty(call.method)) {
            return;
        }
        switch (call.method) {
            case "savePicture":
                try {
                    // The arguments must be a map holding a "url" string; any other shape throws
                    // ClassCastException, which the catch below logs.
                    Map<String, String> map = (HashMap<String, String>) call.arguments;
                    String url = map.get("url");

                    // Errors from loadBitmap go to onSaveError, so a failed download is answered
                    // with "failed".
                    ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), url).subscribe(bitmap -> {
                        saveBitmapToGallery(result, bitmap);
                    }, throwable -> onSaveError(result, throwable));

                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/PictureInfoPlugin");
                    e.printStackTrace();
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * The save work starts only inside ymtGanted; cancelling answers "failed", and the ymt2Menu
     * callback does nothing.
     */
    private void saveBitmapToGallery(MethodChannel.Result result, Bitmap bitmap) {
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法保存图片，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以保存图片。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                // Observable.just evaluates PicUtil.saveImageToSDForEdit at once on the calling
                // thread, before subscribeOn applies; only the saveImage map step runs on the IO
                // scheduler.
                Observable.just(PicUtil.saveImageToSDForEdit(bitmap))
                        .subscribeOn(Schedulers.io())
                        .map(PictureInfoPlugin::saveImage)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(f -> scanAndReport(result, f), throwable -> onSaveError(result, throwable));
            }

            @Override
            public void ymt2Menu() {

            }

            @Override
            public void ymtCancel() {
                // A refused permission is reported as a normal "failed" string, not as a channel
                // error.
                result.success("failed");
            }
        }, "为了方便您保存图片，是否可以获取您的读写权限？", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * A non-null file is broadcast for a media scan so the gallery lists it. A null file counts as
     * "success" while the app is in the background, and as "failed" otherwise.
     */
    private static void scanAndReport(MethodChannel.Result result, File f) {
        if (f != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(f));

            BaseYMTApp.getAppContext().sendBroadcast(intent);
            result.success("success");
        } else if (BaseYMTApp.getInstance().isInBackground()) {
            result.success("success");
        } else {
            result.success("failed");
        }
    }

    /**
     * The throwable is dropped, so no error detail reaches Dart; only "failed" is sent.
     */
    private static void onSaveError(MethodChannel.Result result, Throwable throwable) {
        result.success("failed");
    }

    /**
     * Wraps the checked FileNotFoundException in a RuntimeException so it can be thrown from the
     * Rx map lambda; RxJava routes it to onError, where onSaveError answers "failed".
     */
    private static File saveImage(File file) {
        try {
            return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/flutter/plugins/PictureInfoPlugin$1");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
