/*
 * Shows a notification message. The content field of the parsed meta JSON is rendered as HTML into
 * ymt_notify_content, and the enterprise name is hidden.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FeigeMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class FeigeMsgItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        // A parse failure leaves meta null, and the content text is then left unchanged.
        FeigeMsgMeta meta = null;
        try {
            meta = JsonHelper.fromJson2(item.getMeta(), FeigeMsgMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/FeigeMsgItemProvider");
            e.printStackTrace();
        }
        if (meta != null) {
            // A null content becomes "", so Html.fromHtml always gets a string.
            String msg = meta.content == null ? "" : meta.content;
            helper.setText(R.id.ymt_notify_content, Html.fromHtml(msg));
        }
        // Runs even when meta is null, so the enterprise name is hidden in every case.
        helper.setVisible(R.id.enterpise_name, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_ymt_manager_item_feige_msg;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1020, 2020};
    }
}
