package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Copies a WeChat id to the clipboard and opens WeChat, for the WeChat cards and popups of the
 * chat detail page.
 */
public class WeChatUtils {

    /**
     * Copies the text and tells the user so. Empty text is ignored.
     */
    public static void copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) BaseYMTApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", text));
            ToastUtil.show("微信号已复制");
        }
    }

    /**
     * Copies the WeChat id, then opens WeChat so it can be pasted there.
     */
    public static void copyWechat(String wechat) {
        copyToClipboard(wechat);
        openWechat(wechat);
    }

    /**
     * Asks the server for the buyer's WeChat id of this dialog and copies it.
     */
    public static void copyDialogWechat(String dialogId) {
        if (TextUtils.isEmpty(dialogId)) {
            return;
        }
        API.fetchInPage(new NativeChatUserApi.copyDialogProfileWechatRequest(dialogId), new APICallback<NativeChatUserApi.copyDialogProfileWechatResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.copyDialogProfileWechatResponse response) {
                if (response != null && !response.isStatusError() && response.result != null
                        && !TextUtils.isEmpty(response.result.buyer_wechat)) {
                    copyWechat(response.result.buyer_wechat);
                } else {
                    ToastUtil.show("获取微信号失败");
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Opens WeChat's launcher screen. The id is only named for the caller's context; WeChat
     * itself is opened at its start screen.
     */
    public static void openWechat(String id) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            BaseYMTApp.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/utils/WeChatUtils");
            ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
}
