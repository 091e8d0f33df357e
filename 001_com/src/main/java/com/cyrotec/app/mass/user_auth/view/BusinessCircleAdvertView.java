/*
 * Fills a business-circle advert row with the poster's avatar, nick name, text, first image, an
 * optional tag link, the source name and the view count. `setUpView` takes the entry and copies
 * its fields into the child views found by `initView`. It also wires two click listeners: tapping
 * the avatar records a stat event and opens the poster's user card, and tapping the tag opens the
 * tag's URL.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 商圈列表里的广告
 */
public class BusinessCircleAdvertView extends LinearLayout {
	/**
	 * Held from the constructor because `initView` reads resources through it.
	 */
	private Context context;
	private FirstNameImageView avatarView;
	private TextView nickNameView, contentView, tagView, viewCountView, sourceNameView;
	private ImageView imageView;
	private int avatarSize, imageWidth, imageHeight;

	public BusinessCircleAdvertView(Context context) {
		super(context);
		// Assigned before `initView` runs, since `initView` reads dimensions through this field.
		this.context = context;
		initView();
	}

	public BusinessCircleAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		inflate(getContext(), R.layout.view_list_item_business_circle_advert, this);
		avatarView = (FirstNameImageView) findViewById(R.id.iv_avatar);
		nickNameView = (TextView) findViewById(R.id.tv_nick_name);
		contentView = (TextView) findViewById(R.id.tv_content);
		imageView = (ImageView) findViewById(R.id.iv_image);
		tagView = (TextView) findViewById(R.id.tv_tag);
		viewCountView = (TextView) findViewById(R.id.tv_view_count);
		sourceNameView = (TextView) findViewById(R.id.tv_source_name);
		// Pixel sizes are resolved once at construction, from dimension resources.
		avatarSize = context.getResources().getDimensionPixelSize(R.dimen.px_96);
		imageWidth = context.getResources().getDimensionPixelSize(R.dimen.px_452);
		imageHeight = context.getResources().getDimensionPixelSize(R.dimen.px_298);
	}

	public void setUpView(final UserBusinessCircleEntity entity, boolean showOneAdvert, final String fromPage) {
		if (!TextUtils.isEmpty(entity.avatar_url))
			ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
		// The avatar becomes clickable only when a customer id exists. The id must parse as a
		// long, or the click throws `NumberFormatException`.
		if (!TextUtils.isEmpty(entity.customer_id)) {
			avatarView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The repeat-click guard is keyed on this listener's own hash code, so a fast
					// second tap returns before any logging, stats or navigation.
					if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleAdvertView$1");
					StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", fromPage, null);
					// Opens the user card with the numeric customer id, the current page name, the
					// entry's dynamic id and its `stag` value.
					PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getPageName(), entity.dynamic_id, entity.getStag());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		if (!TextUtils.isEmpty(entity.nick_name))
			nickNameView.setText(entity.nick_name);
		if (!TextUtils.isEmpty(entity.content))
			contentView.setText(entity.content);
		// Only the first image URL is used. The same grey drawable is passed twice to the loader,
		// and the view falls back to it when there are no images.
		if (entity.img != null && entity.img.size() > 0) {
			String url = entity.img.get(0);
            ImageLoadManager.loadImage(getContext(), url, imageView, R.drawable.default_pic_gray, R.drawable.default_pic_gray);
		} else imageView.setImageResource(R.drawable.default_pic_gray);
		// The tag shows only with text. It gets a click handler only when it also has a URL, and
		// that handler hands the URL to `PluginWorkHelper.jump`.
		if (!TextUtils.isEmpty(entity.tag_text)) {
			tagView.setText(entity.tag_text);
			tagView.setVisibility(VISIBLE);
			if (!TextUtils.isEmpty(entity.tag_url)) {
				tagView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
						NBSActionInstrumentation.onClickEventEnter(v);
						LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleAdvertView$2");
                        PluginWorkHelper.jump(entity.tag_url);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		} else {
			tagView.setVisibility(GONE);
		}
		sourceNameView.setText(entity.source_name);
		// Always shown: a zero count reads "0次浏览".
		viewCountView.setText((entity.check_time + "次浏览"));
	}
}
