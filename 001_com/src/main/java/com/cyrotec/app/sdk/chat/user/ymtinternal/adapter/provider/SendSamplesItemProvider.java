/*
 * Binds a sample-request card. The meta JSON becomes a SendSamplesMeta, which fills the identity
 * line, the request text, the category, the optional intention and remark rows, and the action
 * label. The action area opens the meta's action url when one is present. A meta that parses to
 * null returns before any view changes, and exceptions are logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SendSamplesAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SendSamplesMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 拿样消息 card
 */
public class SendSamplesItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull final BaseViewHolder helper, YmtMessage item, final int position) {

        try {
            SendSamplesMeta meta = JsonHelper.fromJson2(item.getMeta(), SendSamplesMeta.class);
            // Returns without hiding anything, so the views keep what an earlier bind showed.
            if (meta == null) return;
            helper.setVisible(R.id.tv_time, false);
            // Each non-empty part is followed by a space, so companyName "A" and identity "B" give
            // "A B ". With both empty, the line is set to an empty string.
            StringBuffer idetityInfoString = new StringBuffer();
            if (!TextUtils.isEmpty(meta.companyName)) {
                idetityInfoString.append(meta.companyName + " ");
            }
            if (!TextUtils.isEmpty(meta.identity)) {
                idetityInfoString.append(meta.identity + " ");
            }
            helper.setText(R.id.tv_identity_info, idetityInfoString);

            StringBuffer content = new StringBuffer();
            if (!TextUtils.isEmpty(meta.userName)) {
                // With an empty userName, the content view gets an empty text and stays visible.
                content.append(meta.userName + " 想找你拿样");
            }
            helper.setText(R.id.tv_feed_content, content);

            helper.setText(R.id.tv_names, !TextUtils.isEmpty(meta.procureCategory) ? meta.procureCategory : "");

            // Both optional rows toggle visibility both ways, so a row from an earlier bind of
            // this holder does not stay visible.
            if (!TextUtils.isEmpty(meta.procureIntention)) {
                helper.setVisible(R.id.rl_procure_intention, true);
                helper.setText(R.id.tv_procure_intention, meta.procureIntention);
            } else {
                helper.setVisible(R.id.rl_procure_intention, false);
            }
            if (!TextUtils.isEmpty(meta.remark)) {
                helper.setVisible(R.id.ll_remark, true);
                helper.setText(R.id.tv_remark, meta.remark);
            } else {
                helper.setVisible(R.id.ll_remark, false);
            }
            SendSamplesAction action = meta.action;
            // Falls back to the literal label when action is null or its name is empty.
            helper.setText(R.id.tv_action, action != null && !TextUtils.isEmpty(action.name) ? meta.action.name : "认领线索寄样");

            //认领
            helper.getView(R.id.ll_supplier_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/SendSamplesItemProvider$1");
                    // Unlike the label, navigation and the stat event both need a non-null action
                    // with a non-empty url; without one, a click does nothing after the
                    // double-click check.
                    if (meta.action != null && !TextUtils.isEmpty(meta.action.url)) {
                        StatServiceUtil.trackEventWithValidation( "send_samples_card", "function", "click_card");
                        PluginWorkHelper.jump(meta.action.url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SendSamplesItemProvider");
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return 2131301612;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1053, 2053};
    }


}
