package com.cyrotec.app.mass.flutter.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.flutter.FlutterPageActivity;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.util.PackageUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取app相关信息
 */
public class AppInfoMethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    /**
     * Method names the Flutter side sends on this channel; renaming one here breaks the matching
     * Dart call.
     */
    private static final String isDebugKey = "isDebug";
    private static final String fCodeKey = "fCode";
    private static final String updateBusinessKey = "updateBusiness";
    private static final String updatePageSubTitleKey = "updatePageSubTitle";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String methodName = call.method;
        if (isDebugKey.equals(methodName)) {
            result.success(BaseYMTApp.getInstance().isDebugMode());
        } else if (fCodeKey.equals(methodName)) {
            //业务线
            result.success(BaseYMTApp.getInstance().getAppInfoProvider().getFCode());
        } else if (updateBusinessKey.equals(methodName)) {
            //更新页面相关业务线
            String business = call.argument("business");
            // Only the activity in front at call time is touched; if it is not a
            // FlutterPageActivity or business is empty, nothing changes.
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            if (activity instanceof FlutterPageActivity && !TextUtils.isEmpty(business)) {
                PageEventFragment pageEventFragment = ((FlutterPageActivity) activity).flutterFragment;
                if (pageEventFragment != null) {
                    pageEventFragment.setBusiness(business);
                }
            }
            // Replies true in every case, including when no fragment was updated.
            result.success(true);
        } else if (updatePageSubTitleKey.equals(methodName)) {
            //更新页面相关二级标题
            String subTitle = call.argument("page_subtitle");
            // Same rules as updateBusiness, but the subtitle is stored through setTag.
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            if (activity instanceof FlutterPageActivity && !TextUtils.isEmpty(subTitle)) {
                PageEventFragment pageEventFragment = ((FlutterPageActivity) activity).flutterFragment;
                if (pageEventFragment != null) {
                    pageEventFragment.setTag(subTitle);
                }
            }
            result.success(true);
        } else if ("getMediaPath".equals(methodName)) {
            //flutter获取录制视频的保存的输出地址
            File directory = new File(BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "ymt360" + File.separator + "mass" + File.separator + "recordedVideos" + File.separator);
            // 创建目录
            if (!directory.exists()) {
                // The mkdirs result is not checked, so the path is returned even if the folder
                // could not be made.
                directory.mkdirs();
            }
            String folderPath = directory.toString();
            // The name has one-second resolution, so two calls within the same second return the
            // same path.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File file = new File(folderPath + File.separator + timestamp + ".mp4");
            result.success(file.getAbsolutePath());
        } else if ("getWebSocketPath".equals(methodName)) {
            // The endpoint depends on the package type; type zero is checked first, and anything
            // else gets the last address.
            if (PackageUtil.isTypeZero()) {
                result.success("wss://crm-dev.asr-host.example/api/asr");
            } else if (PackageUtil.isTypeOne()) {
                result.success("wss://qa-crm.asr-host.example/api/asr");
            } else {
                result.success("wss://crm.asr-host.example/api/asr");
            }
        } else {
            // Any other method name is reported to Dart as not implemented.
            result.notImplemented();
        }
    }
}
