/*
 * Renders an official-account text message: the message content goes into tv_content, and a tap
 * anywhere on the message wrapper opens meta.target_url. The meta is URL-decoded as UTF-8 before
 * JSON parsing; a failed decode or parse is logged and leaves meta null, which onLinkClick treats
 * as having no link.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OfficialAccountTextMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLDecoder;

@NBSInstrumented
public class OfficialAccountTextItemProvider extends BaseItemProvider {

    // 公众号名片文本
    private static final int VIEW_ID_BTN_OFFICIAL_ACCOUNT_TEXT = 1029;
    private static final int VIEW_ID_INCLUDE_OFFICIAL_ACCOUNT_TEXT = 2029;

    @Override
    public int getLayoutId() {
        return R.layout.ymt_internal_item_official_account_text;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, YmtMessage item, int position) {
        String content = item.getContent();
        // A null or empty content is shown as an empty string instead of passing null to the view.
        holder.setText(R.id.tv_content, TextUtils.isEmpty(content) ? "" : content);

        OfficialAccountTextMeta tmpMeta = null;
        try {
            // The meta arrives percent-encoded, e.g. %7B%7D decodes to {} before parsing.
            tmpMeta = JsonHelper.fromJson2(URLDecoder.decode(item.getMeta(), "utf-8"), OfficialAccountTextMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/OfficialAccountTextItemProvider");
            e.printStackTrace();
        }

        // Copied into a final local so the lambda can capture it.
        final OfficialAccountTextMeta meta = tmpMeta;

        // 全部消息wrapper
        holder.getView(R.id.ll_all_msg_wrapper).setOnClickListener(view -> onLinkClick(meta, view));
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{VIEW_ID_BTN_OFFICIAL_ACCOUNT_TEXT, VIEW_ID_INCLUDE_OFFICIAL_ACCOUNT_TEXT};
    }

    // 全部消息点击
    private static void onLinkClick(OfficialAccountTextMeta meta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // A null meta or empty target_url makes the click do nothing beyond the instrumentation
        // pair.
        if (meta != null && !TextUtils.isEmpty(meta.target_url)) {
            PluginWorkHelper.jump(meta.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
