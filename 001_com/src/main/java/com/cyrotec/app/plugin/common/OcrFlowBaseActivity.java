/*
 * Base activity for OCR screens that closes itself when the OCR flow broadcast arrives. onCreate
 * registers a receiver for that action and onDestroy unregisters it, so every open subclass screen
 * finishes together on one broadcast.
 */
package com.cyrotec.app.plugin.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 收到ocr流程完成广播后自动关闭的公共父activity
 */
@PageInfo(business = "jishi", owner = "page_owner", pageName = "工具-实人认证页面", pageSubtitle = "")
public class OcrFlowBaseActivity extends YmtPluginActivity {

    /**
     * Both the intent filter and the receiver's check use this action string.
     */
    public static final String OCR_FLOW_SUCCESS = "ocr_got_result";  //视为ocr流程全部完成
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without data are ignored rather than closing the screen.
            if (intent == null) return;
            if (OCR_FLOW_SUCCESS.endsWith(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per onCreate and paired with the unregister in onDestroy. Without that
        // pairing the receiver would outlive the activity.
        registerReceiver(resultReceiver, new IntentFilter(OCR_FLOW_SUCCESS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }
}
