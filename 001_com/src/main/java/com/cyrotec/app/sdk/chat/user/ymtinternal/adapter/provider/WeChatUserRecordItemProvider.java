/*
 * Binds a chat row for a WeChat card record from the JSON meta of a YmtMessage. convert parses
 * WeChatUserRecordMeta, loads the portrait and caps the card name length depending on whether a
 * status is shown. It then chooses between two button layouts by weChatMessageType. In the observe
 * layout a call button opens buttonUrl. In every other layout a close button opens buttonUrl or
 * targetUrl, and the date and red point flags are set. Each of the three click handlers records a
 * tracking event before opening its page.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserRecordMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class WeChatUserRecordItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {

        try {
            WeChatUserRecordMeta metaInfo = JsonHelper.fromJson2(item.getMeta(), WeChatUserRecordMeta.class);
            // A meta that does not parse to an object returns before any view is touched.
            if (metaInfo == null) return;

            helper.setGone(R.id.vSpace, false);
            ImageView imageView = helper.getView(R.id.imgPortrait);
            ImageLoadManager.loadImage(context, metaInfo.portrait, imageView);

            // The card name is capped at 8 characters when a status is shown and at 12 when not.
            // The filter is installed before displayName is set below, so a 15-character name
            // shows only its first 8 or 12 characters.
            if (!TextUtils.isEmpty(metaInfo.statusContent)) {
                helper.setGone(R.id.tvStatus, true);
                helper.setText(R.id.tvStatus,metaInfo.statusContent);
                InputFilter[] filters = {new InputFilter.LengthFilter(8)};//最长长度
                TextView textView = helper.getView(R.id.tvCardName);
                textView.setFilters(filters);
            } else {
                helper.setGone(R.id.tvStatus, false);
                InputFilter[] filters = {new InputFilter.LengthFilter(12)};//最长长度
                TextView textView = helper.getView(R.id.tvCardName);
                textView.setFilters(filters);
            }

            helper.setText(R.id.tvCardName,metaInfo.displayName);
            helper.setText(R.id.tvCardDesc,metaInfo.msg);

            // Only the exact type observe selects the call-button layout; a null, empty or other
            // type falls through to the close-button layout.
            if(!TextUtils.isEmpty(metaInfo.weChatMessageType) && metaInfo.weChatMessageType.equals("observe")){
                if (!TextUtils.isEmpty(metaInfo.buttonName)) {
                    helper.setGone(R.id.tvCall, true);
                    helper.setText(R.id.tvCall,metaInfo.buttonName);
                    // Tracks the record page send-message event, then opens buttonUrl.
                    helper.getView(R.id.tvCall).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserRecordItemProvider$1");
                            StatServiceUtil.trackEventWithValidation("微信名片", "function", "微信记录页-发消息按钮");
                            PluginWorkHelper.jump(metaInfo.buttonUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    helper.setGone(R.id.tvCall, false);
                }
                // The observe layout sets the close button, not-opened date and red point flags to
                // false.
                helper.setGone(R.id.tvClose, false);
                helper.setGone(R.id.tvNoOpen, false);
                helper.setGone(R.id.flNewRedPoint, false);
            }else{
                // buttonName takes priority over targetUrl. With a name, the button gets that
                // label, and it gets a click handler only when buttonUrl is non-empty.
                if (!TextUtils.isEmpty(metaInfo.buttonName)) {
                    helper.setGone(R.id.tvClose, true);
                    helper.setText(R.id.tvClose,metaInfo.buttonName);
                    if(!TextUtils.isEmpty(metaInfo.buttonUrl)){
                        helper.getView(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                    return;
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserRecordItemProvider$2");
                                StatServiceUtil.trackEventWithValidation("微信名片", "function", "微信记录页-发微信名片按钮");
                                PluginWorkHelper.jump(metaInfo.buttonUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(metaInfo.targetUrl)) {
                    helper.setGone(R.id.tvClose, true);
                    helper.setText(R.id.tvClose,"发微信名片");
                    helper.getView(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserRecordItemProvider$3");
                            StatServiceUtil.trackEventWithValidation("微信名片", "function", "微信记录页-老-发微信名片按钮");
                            PluginWorkHelper.jump(metaInfo.targetUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    helper.setGone(R.id.tvClose, false);
                }
                // Non-observe rows always set the date and red point flags to true and the call
                // button flag to false, with the date written into tvNoOpen.
                helper.setGone(R.id.tvNoOpen, true);
                helper.setGone(R.id.flNewRedPoint, true);
                helper.setGone(R.id.tvCall, false);
                helper.setText(R.id.tvNoOpen,metaInfo.date);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserRecordItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301636;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1050, 2050};
    }

}
