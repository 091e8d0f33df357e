/*
 * Plugin application hook for payments: on creation it runs the base setup, gives PayUtil its key
 * string and sends the WeChat SDK's log output to the app logger. When a version config arrives,
 * it refreshes the universal bank list only if the advertised version is newer than the one stored
 * in PayPreferences.
 */
package com.cyrotec.app.mass.pay;

import android.app.Application;

import com.tencent.mm.opensdk.utils.ILog;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.sdk.pay.PaymentManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import javax.validation.constraints.NotNull;

public class PayApp extends YmtPluginApp {
    @Override
    public void onCreate(@NotNull Application application) {
        super.onCreate(application);

        PayUtil.initWithKey(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6Z3MXygd4/1wJNf3OQNRUeMzc\rkMsn8oq+IJDHO9y9HnKgWF0669/QBXSsQyaGb1AQ0encDH1mU12SrvS+VmyI7zqi\ro9bzb+WQT6ObVIHMpAHWWAB0E1LAdNswD2aD1tM7GEW1f5HujYbdovk6fIFZ0Qoo\r+DO8mUAdoOR8n4+RzwIDAQAB");
        initWeChatLog();
    }

    // 将微信 SDK 的日志转发到应用日志
    private void initWeChatLog() {
        // The hook is installed inside a try, so a failure is logged and does not stop onCreate.
        try {
            // Each SDK level maps to the logger method of the same level, with a fixed location
            // string as the third argument.
            com.tencent.mm.opensdk.utils.Log.setLogImpl(new ILog() {
                @Override
                public void v(String tag, String msg) {
                    Log.verbose(tag, msg, "com/cyrotec/app/mass/pay/PayApp$1");
                }

                @Override
                public void i(String tag, String msg) {
                    Log.info(tag, msg, "com/cyrotec/app/mass/pay/PayApp$1");
                }

                @Override
                public void d(String tag, String msg) {
                    Log.debug(tag, msg, "com/cyrotec/app/mass/pay/PayApp$1");
                }

                @Override
                public void w(String tag, String msg) {
                    Log.warn(tag, msg, "com/cyrotec/app/mass/pay/PayApp$1");

                }

                @Override
                public void e(String tag, String msg) {
                    Log.error(tag, msg, "com/cyrotec/app/mass/pay/PayApp$1");

                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/PayApp");
            e.printStackTrace();
        }
    }

    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6Z3MXygd4/1wJNf3OQNRUeMzc\rkMsn8oq+IJDHO9y9HnKgWF0669/QBXSsQyaGb1AQ0encDH1mU12SrvS+VmyI7zqi\ro9bzb+WQT6ObVIHMpAHWWAB0E1LAdNswD2aD1tM7GEW1f5HujYbdovk6fIFZ0Qoo\r+DO8mUAdoOR8n4+RzwIDAQAB";

    @Override
    public void onUpdate(String versionConfigJson) {
        UpdateConfigVersionEntity entity = JsonHelper.fromJsonString(versionConfigJson, UpdateConfigVersionEntity.class);
        // The stored version defaults to 0, so the first update with any positive version triggers
        // a refresh; for example, stored 3 and incoming 5 refreshes with 5, while an equal or
        // lower value does nothing.
        if (PayPreferences.getInstance().getUniversalBankDataVersion() < entity.universal_bank_version) {
            PaymentManager.getInstance().refreshUniversalBankList(entity.universal_bank_version);
        }
    }
}
