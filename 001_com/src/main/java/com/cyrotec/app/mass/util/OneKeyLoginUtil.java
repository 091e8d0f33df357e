/*
 * Sets up one-key phone login in two asynchronous steps through OneKeyLoginManager:
 * initOneKeyLogin starts SDK init and, when its callback reports 1022, calls requestPhoneInfo,
 * whose callback stores the phone info in PhoneNumberManager. PhoneNumberManager holds the state
 * both steps share: a pre-login flag that gates the flow, an initializing flag that diverts repeat
 * calls, and the stored phone info. Other codes at either step record a one_key_login failure
 * event with the code.
 */
package com.cyrotec.app.mass.util;

import android.app.Application;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginUtil {

    /**
     * Volatile so a thread that sees a non-null value in the unlocked first check of getInstance
     * also sees the fully built object.
     */
    private static volatile OneKeyLoginUtil sInstance;

    public OneKeyLoginUtil() {
    }

    public static OneKeyLoginUtil getInstance() {
        if (sInstance == null) {
            synchronized (OneKeyLoginUtil.class) {
                if (sInstance == null) {
                    sInstance = new OneKeyLoginUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Acts only when c(context) returns a positive value and no pre-login succeeded yet; otherwise it returns
     * with no callback. While the SDK is initialising it skips the init call and asks for phone info at once.
     */
    public void initOneKeyLogin(Application context) {
        int result = OneKeyLoginManager.f().c(context);
        boolean mPreLoginSuc = PhoneNumberManager.getInstance().isOneKeyPreLoginSuccess();
        boolean isInitializing = PhoneNumberManager.getInstance().isOneKeyInitializing();
        if (result > 0 && !mPreLoginSuc) {
            if (isInitializing) {
                Log.d("ONEKEYTAG", "one_key-> Initialized", "com/ymt360/app/mass/util/OneKeyLoginUtil");
                requestPhoneInfo();
                return;
            }
            // Set before the init call so any call arriving while its callback is pending takes
            // the branch above; in this class only the failure branch below clears it.
            PhoneNumberManager.getInstance().setOneKeyInitializing(true);
            OneKeyLoginManager.f().o(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
                @Override
                public void a(int code, String result) {
                    Log.d("ONEKEYTAG", "initInfo=code->" + code + "-|-result->" + result,
                            "com/cyrotec/app/mass/util/OneKeyLoginUtil$1");
                    // Success chains straight into fetching phone info, so one initOneKeyLogin
                    // call covers both steps.
                    if (code == 1022) {
                        requestPhoneInfo();
                    } else {
                        // Clearing the flag lets a later initOneKeyLogin call retry init rather
                        // than go straight to requestPhoneInfo.
                        PhoneNumberManager.getInstance().setOneKeyInitializing(false);
                        StatServiceUtil.trackEventFull("one_key_login", "function", "失败", "source", code + "初始化失败");
                    }
                }
            });
        }
    }

    /**
     * 1022 表示成功
     */
    public void requestPhoneInfo() {
        // Returns at once; the result arrives in the listener and reaches callers only through
        // PhoneNumberManager.
        OneKeyLoginManager.f().j(new GetPhoneInfoListener() {
            @Override
            public void a(int code, String result) {
                Log.d("ONEKEYTAG", "phoneInfo=code->" + code + "-|-result->" + result,
                        "com/cyrotec/app/mass/util/OneKeyLoginUtil$2");
                // On success the SDK result gains an "innerCode" key, e.g. {"k":"v"} becomes
                // {"k":"v","innerCode":1022}, before it is stored as the phone info.
                if (code == 1022) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.put("innerCode", code);
                        String json = jsonObject.toString();
                        Log.d("ONEKEYTAG", "json decode : phoneInfo=code->" + code + "-|-result->" + json,
                                "com/cyrotec/app/mass/util/OneKeyLoginUtil$2");
                        PhoneNumberManager.getInstance().setOneKeyPhoneInfo(json);
                    } catch (JSONException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/util/OneKeyLoginUtil$2");
                        // A success result that is not a JSON object is logged and rethrown
                        // unchecked from the listener, so nothing is stored in that case.
                        throw new RuntimeException(e);
                    }
                } else {
                    // Failure stores an empty string, not null.
                    PhoneNumberManager.getInstance().setOneKeyPhoneInfo("");
                    StatServiceUtil.trackEventFull("one_key_login", "function", "失败", "source", code + "取号失败_app");
                }
            }
        });
    }
}
