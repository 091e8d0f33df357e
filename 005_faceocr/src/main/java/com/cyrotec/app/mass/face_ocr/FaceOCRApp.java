/*
 * Plugin application entry that keeps a static reference to itself, creates the FaceOcrManager
 * singleton at startup, and turns action strings into manager calls. handlerAction splits each
 * action into a command name and a parameter map, then calls the matching manager method. Commands
 * not listed do nothing here after the base class has handled them.
 */
package com.cyrotec.app.mass.face_ocr;

import android.text.TextUtils;

import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.YmtActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 实人认证模块
 */
public class FaceOCRApp extends YmtPluginApp {

    private static FaceOCRApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static FaceOCRApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Creating the manager here, on the application's main thread, gives its Handler that
        // thread's Looper and registers its event receivers before any action arrives.
        FaceOcrManager.getInstance();
    }

    @Override
    public void handlerAction(String action) {
        super.handlerAction(action);
        Map<String, String> params = new HashMap<>();
        String command = YmtActionHandler.splitParams(params, action);
        switch (command) {
            case "getAdvanceVerifyConfig":
                // A missing or empty scenario becomes -1, and a non-numeric one throws
                // NumberFormatException.
                int scenario = parseIntOrDefault(params.get("scenario"));
                FaceOcrManager.getInstance().checkAdvanceVerify(scenario);
                break;
            case "getOcrAuthParam": // 请求实名认证相关参数
                scenario = parseIntOrDefault(params.get("scenario"));
                FaceOcrManager.getInstance().fetchOcrAuthParam(scenario);
                break;
            case "setPhoneNum":
                FaceOcrManager.getInstance().setPhoneNum(params.get("phone_num"));
                break;
            case "setOld_cid":
                // Only scenario 3 uses this value, sending it as the transfer-out id; an empty
                // value stores -1.
                FaceOcrManager.getInstance().setOldCid(parseLongOrDefault(params.get("old_cid")));
                break;
            case "doFaceAuth": // 提交实名认证资料
                String userName = params.get("user_name");
                String id_no = params.get("id_no");
                FaceOcrManager.getInstance().submitIdentity(userName, id_no);
                break;
            case "postOcrAuthInfo": // 提交身份证正反面数据
                String ddu_token = params.get("ocr_auth_result");
                // Only the exact text "true" turns on polling for the result; any other value,
                // including "True", submits without polling.
                boolean showResult = parseBooleanOrDefault(params.get("get_result"));
                FaceOcrManager.getInstance().identifyOcr(ddu_token, showResult);
                break;
            case "goUdPrePost":
                FaceOcrManager.getInstance().notifyPrePost();
                break;
            case "goUdAuth":
                FaceOcrManager.getInstance().notifyUdAuth();
                break;
            case "setPsw":
                String psw = params.get("psw");
                FaceOcrManager.getInstance().setAuthToken(psw);
                break;
        }
    }

    private int parseIntOrDefault(String value) {
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return -1;
    }

    private long parseLongOrDefault(String value) {
        if (!TextUtils.isEmpty(value)) {
            return Long.parseLong(value);
        }
        return -1;
    }

    private boolean parseBooleanOrDefault(String value) {
        if (!TextUtils.isEmpty(value) && value.equals("true")) {
            return true;
        }
        return false;
    }

}
