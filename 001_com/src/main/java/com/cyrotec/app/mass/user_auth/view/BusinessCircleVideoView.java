/*
 * Binds one UserBusinessCircleEntity into a wide video item inflated from
 * view_business_circle_item: a text block plus a 16:9 cover whose tap opens a photo album.
 * setUpView first passes the title to bindContent, which shows or hides the text and styles a
 * trailing "查看全文" as a link. It then rebuilds previewList from the entity's videos followed by its
 * images. The cover shows the first preview entry. The album listener reads the shared previewList
 * field, so it always sees the list from the latest setUpView call.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频
 * 
 * 
 */
public class BusinessCircleVideoView extends LinearLayout {
	private Context context;
	/**
	 * The list is reused across binds: it is cleared and refilled on each setUpView and handed by
	 * reference to the album page on tap.
	 */
	List<VideoPicPreviewEntity> previewList = new ArrayList<>();
	public ImageView coverImage;
	public ImageView iconView;
	public TextView contentView;
	private FrameLayout albumLayout;

	public BusinessCircleVideoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public BusinessCircleVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}


	/**
	 * 绑定正文，以“查看全文”结尾时给这四个字设置点击样式
	 */
	private void bindContent(String type, String content, String stag) {
		if (!TextUtils.isEmpty(type)) {
			YmtTagsConfigManager.getInstance().getDynamicTagByType(type);
		}
		// Null or empty content leaves the builder empty, which sends control to the GONE branch
		// below.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(content)) {
			spannableStringBuilder.append(content);
		}
		final SpannableString ss = new SpannableString(spannableStringBuilder);
		if (!TextUtils.isEmpty(spannableStringBuilder.toString())) {
			contentView.setVisibility(VISIBLE);
			// The span covers the last four characters, exactly the length of the suffix checked
			// here; content of length 20 gets a span over indices 16 to 20.
			if (ss.toString().endsWith("查看全文")) {
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View view) {
						if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
							return;
						}
						NBSActionInstrumentation.onClickEventEnter(view);
						LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoView$2");
						NBSActionInstrumentation.onClickEventExit();
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Sets the suffix colour and removes the underline that ClickableSpan's
						// default updateDrawState applies.
						ds.setColor(0xff5e729a);
						ds.setUnderlineText(false);
					}
				}, ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentView.setText(ss);
			// LinkMovementMethod is what routes taps on the text to ClickableSpan.onClick; without
			// it the span is only drawn.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			contentView.setVisibility(GONE);
		}
	}

	public TextView getContentView() {
		return contentView;
	}

	public void initView() {
		inflate(getContext(), R.layout.view_business_circle_item,BusinessCircleVideoView.this);
		coverImage = (ImageView) findViewById(R.id.cover_pic);
		iconView = (ImageView) findViewById(R.id.iv_video);
		contentView = (TextView) findViewById(R.id.tx_name2);
		albumLayout = (FrameLayout) findViewById(R.id.click_album);
	}

	public void setUpView(final UserBusinessCircleEntity circleEntity, final String source) {
		bindContent(circleEntity.type, circleEntity.title, circleEntity.getStag());
		if (previewList == null) {
			previewList = new ArrayList<>();
		} else {
			previewList.clear();
		}
		// Videos come first and images after, each image wrapped in a VideoPicPreviewEntity
		// holding just its URL. One video and two images give a three-entry list whose index 0 is
		// the video.
		if (circleEntity.video != null && circleEntity.video.size() > 0) {
			previewList.addAll(circleEntity.video);
		}
		if (circleEntity.img != null && circleEntity.img.size() > 0) {
			for (String image : circleEntity.img) {
				VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
				entity.setPre_url(image);
				previewList.add(entity);
			}
		}
		int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
		int around = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
		int other = getContext().getResources().getDimensionPixelOffset(R.dimen.px_108);
		// Width is the screen width minus three fixed dimensions, and height is width*9/16
		// truncated; a width of 900 gives a height of 506.
		int imageWidth = DisplayUtil.getScreenWidth() - margin - around - other;
		int imageHeight = imageWidth * 9 / 16;

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
		lp.width = imageWidth;
		lp.height = imageHeight;
		coverImage.setLayoutParams(lp);
		// The placeholder is set first so a reused view doesn't keep the previous cover.
		coverImage.setImageResource(R.drawable.default_business_circle_long_item);
		// Only the first preview entry is checked. If its URL is empty, no image loads and the
		// album tap is removed, even when later entries have URLs.
		if (previewList != null && previewList.size() > 0 && !TextUtils.isEmpty(previewList.get(0).getPre_url())) {
			String imageUrl = PicUtil.PicUrlParse(previewList.get(0).getPre_url(), imageWidth, imageHeight);
			ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);

			albumLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(view);
					LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoView$1");
					StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "video");
					// Passes the shared previewList plus the entity's details; check_time is
					// turned into a string by concatenation with "".
					PluginWorkHelper.goPhotoAlbum(previewList, circleEntity.title, circleEntity.location, circleEntity.check_time + "", circleEntity.nick_name, true, 0, circleEntity.comment_num, circleEntity.dynamic_id, "business_circle",circleEntity.customer_id,circleEntity.getStag());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			albumLayout.setOnClickListener(null);
		}
	}
}
