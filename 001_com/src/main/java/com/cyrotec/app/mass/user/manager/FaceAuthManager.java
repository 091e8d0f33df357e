/*
 * Process-wide singleton that registers itself with the RxEvents bus when it is constructed and
 * handles face-auth JSON payloads. Each payload is parsed into a FaceAuthTask. For the two
 * accepted scenario codes, it uploads any non-empty OCR info and, when the task asks for a result,
 * opens the result screen from the app's current activity.
 */
package com.cyrotec.app.mass.user.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user.activity.FaceOcrResultActivity;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.util.JsonHelper;

public class FaceAuthManager {
    private static final FaceAuthManager instance = new FaceAuthManager();

    public static FaceAuthManager getInstance() {
        return instance;
    }

    private FaceAuthManager() {
        RxEvents.getInstance().binding(this);
    }

    @Receive(tag = "postUdAuthInfo")
    public void handleAuthInfo(String json) {
        FaceAuthTask task = JsonHelper.fromJson2(json, FaceAuthTask.class);
        // Any other scenario value is ignored entirely.
        if (task.getScenario() == 6 || task.getScenario() == 2) {
            //身份证信息
            LogUtil.b("LPF", task);
            String authInfo = task.getOcrInfo();
            //检测成功后上传
            if (!TextUtils.isEmpty(authInfo)) {
                task.postOcrAuthInfo(authInfo, task.isGetResult());
            }
            if (task.isGetResult()) {
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(FaceOcrResultActivity.createIntent(task));
            }
        }

    }
}
