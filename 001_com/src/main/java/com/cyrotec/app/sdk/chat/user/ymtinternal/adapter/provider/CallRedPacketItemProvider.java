/*
 * Binds a call red-packet chat message. After parsing the meta into a CallRedPacketMeta, convert
 * sets the title, the content row with its packet count, and a cover image sized for video or
 * still content. It also sets up the open-packet click target and a telephone button. The two
 * handlers each log a statistics event and jump to target_url or tel_target_url, and binding
 * errors are logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CallRedPacketMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 电话红包
 */
@NBSInstrumented
public class CallRedPacketItemProvider extends BaseItemProvider {
	@Override
	public int getLayoutId() {
		return R.layout.item_msg_call_red_packet;
	}

	@Override
	public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
		try {
			CallRedPacketMeta meta = JsonHelper.fromJson2(item.getMeta(), CallRedPacketMeta.class);
			if (meta == null) {
				return;
			}
			// The title view is shown only when title is non-empty.
			helper.setVisible(2131299932, !TextUtils.isEmpty(meta.title)).setText(2131299932, meta.title);
			String contents = meta.content;
			LinearLayout contentLayout = helper.getView(R.id.content_layout);
			TextView contentTv = helper.getView(R.id.content);
			TextView packetNum = helper.getView(R.id.packet_num);
			boolean showContent = !TextUtils.isEmpty(contents);
			contentLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
			if (showContent) {
				contentTv.setText(contents);
				// The count view is shown only when the content contains a slash, so "3/10" shows
				// it and "3 left" hides it. With no content, both the row and the count are
				// hidden.
				packetNum.setVisibility(contents.contains("/") ? View.VISIBLE : View.GONE);
			} else {
				packetNum.setVisibility(View.GONE);
			}

			ImageView coverImage = helper.getView(R.id.cover_image);
			ImageLoadManager.loadImage(context, meta.url, coverImage, R.drawable.ic_call_packet_cover_default, R.drawable.ic_call_packet_cover_default);
			ImageView framePlayIcon = helper.getView(R.id.frame_play_icon);
			// A type of "moment", in any letter case, marks video: the play icon is shown and the
			// cover is px_144 wide by px_192 high. Any other type gives a px_144 square. The
			// container gets the same size as the cover.
			boolean typeIsVideo = "moment".equalsIgnoreCase(meta.type);
			framePlayIcon.setVisibility(typeIsVideo ? View.VISIBLE : View.GONE);
			int coverHeight = SizeUtil.px(typeIsVideo ? R.dimen.px_192 : R.dimen.px_144);
			ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
			layoutParams.width = SizeUtil.px(R.dimen.px_144);
			layoutParams.height = coverHeight;
			coverImage.setLayoutParams(layoutParams);
			ViewGroup coverImageContainer = helper.getView(R.id.cover_image_container);
			ViewGroup.LayoutParams containerLayoutParams = coverImageContainer.getLayoutParams();
			containerLayoutParams.width = SizeUtil.px(R.dimen.px_144);
			containerLayoutParams.height = coverHeight;
			coverImageContainer.setLayoutParams(containerLayoutParams);

			View openPacketBtn = helper.getView(R.id.jump2action_layout);
			// With no target_url the listener is cleared, so a listener left from an earlier bind
			// cannot fire.
			if (!TextUtils.isEmpty(meta.target_url)) {
				openPacketBtn.setOnClickListener(v -> onPacketCardClick(meta, v));
			} else {
				openPacketBtn.setOnClickListener(null);
			}

			ImageView telButton = helper.getView(R.id.tel_button);
			if (!TextUtils.isEmpty(meta.tel_target_url)) {
				telButton.setVisibility(View.VISIBLE);
				telButton.setOnClickListener(v -> onTelButtonClick(meta, v));
			} else {
				telButton.setVisibility(View.GONE);
			}
			// The icon is set even when the button is hidden: tel_icon is loaded when present,
			// otherwise the built-in telephone image is used.
			if (!TextUtils.isEmpty(meta.tel_icon)) {
				ImageLoadManager.loadImage(context, meta.tel_icon, telButton);
			} else {
				telButton.setImageResource(R.drawable.ic_call_red_packet_telephone_bg);
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CallRedPacketItemProvider");
			e.printStackTrace();
		}
	}

	private static void onPacketCardClick(CallRedPacketMeta meta, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		StatServiceUtil.trackEventWithValidation("电话红包卡片", "function", "卡片点击");
		PluginWorkHelper.jump(meta.target_url);
		NBSActionInstrumentation.onClickEventExit();
	}

	private static void onTelButtonClick(CallRedPacketMeta meta, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		StatServiceUtil.trackEventWithValidation("电话红包卡片", "function", "电话按钮点击");
		PluginWorkHelper.jump(meta.tel_target_url);
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public int[] getChildClickViewIds() {
		return new int[]{1074, 2074};
	}
}
