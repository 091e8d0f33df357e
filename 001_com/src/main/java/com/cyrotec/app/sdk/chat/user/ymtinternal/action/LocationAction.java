/*
 * Sends a chosen location into the chat. execute2 asks for fine location permission; once it is
 * granted, it shows a progress dialog and opens the map picker for a result. onActivityResult
 * reads latitude, longitude, address and detail from an OK result and forwards them through
 * sendLocation, which does nothing if no provider is attached.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 地理位置
 */
public class LocationAction extends BaseAction {
    /**
     * Must equal the code passed to jumpForResult; results with any other code, or a non-OK
     * result, are ignored.
     */
    private static final int REQUEST_CODE_LOCATION = 110;
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_DETAIL = "detail";

    public LocationAction(ChatToolsEntity.Tools tools) {
        super(tools);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return;
            }
            // Missing coordinates default to 0.0; missing strings come back null and are forwarded
            // as they are.
            double latitude = intent.getDoubleExtra(KEY_LATITUDE, 0d);
            double longitude = intent.getDoubleExtra(KEY_LONGITUDE, 0d);
            String locationDes = intent.getStringExtra(KEY_ADDRESS);
            String locationDetailUrl = intent.getStringExtra(KEY_DETAIL);
            // The detail extra is passed as the location image argument of sendLocation.
            sendLocation(locationDes, locationDetailUrl, latitude, longitude);
        }
    }

    @Override
    public void execute2() {

        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "发位置点击");
        // notifyActionStart runs here and again in ymtGanted, so the provider is notified twice
        // when permission is granted.
        notifyActionStart();
        YMTPeimissionDialog.startRequestPermissiononChick("授权示例App位置权限，助您获得当地商机。", "请在“权限”设置中开启定位权限，助您获得当地商机。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                notifyActionStart();
                StatServiceUtil.trackEventFullCompat("native_chat_location", "", "", "", "");
                StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "send_location", "", "");
                IActionProvider provider = getProvider();
                if (provider != null) {
                    Activity activity = provider.getActivity2();
                    try {
                        // A failure to show the dialog is logged only, so the map picker still
                        // opens; it also opens when no provider is attached.
                        DialogHelper.showProgressDialog(activity);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/action/LocationAction$1");
                    }
                }
                PluginWorkHelper.jumpForResult("select_map_location", REQUEST_CODE_LOCATION);
            }

            // Cancelling or going to the menu sends nothing.
            @Override
            public void ymtCancel() {
            }

            @Override
            public void ymt2Menu() {

            }
        }, "为了帮助您便捷发送您的位置信息，是否可以获取您的地理位置？", Manifest.permission.ACCESS_FINE_LOCATION);

    }
}
