/*
 * Binds a business-opportunity chat message. It parses the meta into a BusinessOpportunityMsgMeta
 * and fills the title, with an optional leading icon, plus the content and the jump button text.
 * The jump view then logs a statistics event and opens meta.target_url, and any error is logged
 * and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.BusinessOpportunityMsgMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 商机消息
 */

@NBSInstrumented
public class BusinessOpportunityMsgItemProvider extends BaseItemProvider {


	@Override
	public void convert(@NonNull BaseViewHolder helper, final YmtMessage item, int position) {
		try {
			BusinessOpportunityMsgMeta meta = JsonHelper.fromJson2(item.getMeta(), BusinessOpportunityMsgMeta.class);
			if (meta != null) {
				helper.setVisible(R.id.remove_button, false);
				TextView titleText = helper.getView(R.id.title_text);
				// The icon loads asynchronously. Its bounds are set to a px_40 square in the
				// callback because setCompoundDrawables draws a drawable with the bounds it
				// already has.
				if (titleText != null && !TextUtils.isEmpty(meta.pic)) {
					ImageLoadManager.loadDrawable(context, meta.pic, drawable -> {
						drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_40), context.getResources().getDimensionPixelSize(R.dimen.px_40));
						titleText.setCompoundDrawables(drawable, null, null, null);
					});
				}
				// Title, content and button text are written only when non-empty, so an empty
				// field keeps whatever that view showed before.
				if (titleText != null && !TextUtils.isEmpty(meta.title)) {
					titleText.setText(meta.title);
				}
				if (!TextUtils.isEmpty(meta.content)) {
					helper.setText(R.id.content_text, meta.content);
				}
				if(!TextUtils.isEmpty(meta.button)){
					helper.setText(R.id.tv_jump, meta.button);
				}
				View mJump = helper.getView(R.id.jump);

                if (mJump != null) {
                    // The listener is attached only when the jump view exists, and the handler
                    // logs the event before jumping.
                    mJump.setOnClickListener(view -> onGuideCardClick(meta, view));
                }
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/BusinessOpportunityMsgItemProvider");
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_msg_bussiness_opportunity;
	}

	@Override
	public int[] getChildClickViewIds() {
		return new int[]{1048, 2048};
	}

	/**
	 * 点击事件
	 */
	private static void onGuideCardClick(BusinessOpportunityMsgMeta meta, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		StatServiceUtil.trackEventWithValidation("IM聊天", "function", "引导卡片");
		PluginWorkHelper.jump(meta.target_url);
		NBSActionInstrumentation.onClickEventExit();
	}
}
