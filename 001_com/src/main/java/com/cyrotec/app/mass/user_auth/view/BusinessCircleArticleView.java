/*
 * Renders a business-circle image-and-text entry. The title is prefixed with an inline advert
 * icon, the content is rendered from HTML, and a 16:9 cover is loaded from the first media item.
 * `setUpView` makes the cover visible at the start of every bind and sets a placeholder picture.
 * If the image loader then reports an error, `hideCover` hides the cover again. So a cover hidden
 * by a failed load shows again when the view is rebound.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈图文列表项
 */
public class BusinessCircleArticleView extends LinearLayout {
	public TextView titleView, contentView;
	public ImageView coverView;
	/**
	 * Reused between binds: cleared and refilled with videos first, then images.
	 */
	private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

	public BusinessCircleArticleView(Context context) {
		super(context);
		initView();
	}

	public BusinessCircleArticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void initView() {
		inflate(getContext(), R.layout.view_business_circle_article, this);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		coverView = (ImageView) findViewById(R.id.iv_cover);
	}

	public void setUpView(UserBusinessCircleEntity entity, String fromPage) {
		// Reset on every bind, because an earlier failed load or an empty media list may have
		// hidden it.
		coverView.setVisibility(VISIBLE);
		// Half the gap between line height and text size. For example, a line height of 60 and a
		// text size of 40 give 10. The icon wrapper is made that much taller and is given the same
		// amount negated as its Y offset.
		int titleLineHeightOffset = (titleView.getLineHeight() - (int) titleView.getTextSize()) / 2;
		if (!TextUtils.isEmpty(entity.title)) {
			// The img src carries the drawable resource id as a decimal string, and the getter
			// parses it back. Html.fromHtml calls the getter for every img tag, so any other
			// src that a title's own img tag carries gets no drawable.
			Spanned span = Html.fromHtml("<img src='" + R.drawable.advert_icon_big + "'/> " + entity.title, new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					if (!String.valueOf(R.drawable.advert_icon_big).equals(source)) {
						return null;
					}
					int id = Integer.parseInt(source);
					Drawable drawable = getResources().getDrawable(id);
					// `Html` needs bounds on the returned drawable to draw it, and the intrinsic
					// size keeps the icon unscaled.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					URLDrawable wrapperDrawable = new URLDrawable();
					wrapperDrawable.wrappedDrawable = drawable;
					Rect imgBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					imgBounds.bottom += titleLineHeightOffset;
					wrapperDrawable.setBounds(imgBounds);
					wrapperDrawable.setOffsetY(-titleLineHeightOffset);
					return wrapperDrawable;
				}
			}, null);
			titleView.setText(span);
		} else {
			// An empty title clears text left from the previous bind, while the title view itself
			// stays visible.
			titleView.setText("");
		}
		if (!TextUtils.isEmpty(entity.content)) {
			// Content is parsed as HTML with no image getter. A missing value clears and hides the
			// view.
			contentView.setText(Html.fromHtml(entity.content));
			contentView.setVisibility(VISIBLE);
		} else {
			contentView.setText("");
			contentView.setVisibility(GONE);
		}

		if (mediaList == null) {
			mediaList = new ArrayList();
		} else {
			mediaList.clear();
		}
		if (entity.video != null && entity.video.size() > 0) {
			mediaList.addAll(entity.video);
		}
		if (entity.img != null && entity.img.size() > 0) {
			for (String url : entity.img) {
				VideoPicPreviewEntity practicePicPreviewEntity = new VideoPicPreviewEntity();
				practicePicPreviewEntity.setPre_url(url);
				mediaList.add(practicePicPreviewEntity);
			}
		}

		int PADDING_REAL_PIX = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
		int ICON_REAL_WIDTH = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
		int PIC_REAL_WIDTH = getContext().getResources().getDimensionPixelOffset(R.dimen.px_108);

		// Cover width is the screen width less the padding, icon and picture widths. For example,
		// 1080 − 24 − 18 − 108 = 930, and height = 930 × 9 / 16 = 523 with integer division.
		int width = DisplayUtil.getScreenWidth() - PADDING_REAL_PIX - ICON_REAL_WIDTH - PIC_REAL_WIDTH;
		int height = width * 9 / 16;
		// This is `LinearLayout.LayoutParams`, so the cover's parent must be a `LinearLayout`.
		LayoutParams fl_lp = (LayoutParams) coverView.getLayoutParams();
		fl_lp.width = width;
		fl_lp.height = height;
		coverView.setLayoutParams(fl_lp);
		coverView.setImageResource(R.drawable.default_pic_gray2);

		if (mediaList != null && mediaList.size() > 0) {
			// An empty preview URL on the first item keeps the placeholder visible rather than
			// hiding the cover.
			if (!TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
				String picUrl = mediaList.get(0).getPre_url();
                final BusinessCircleArticleView me = this;
				// On a load failure the error callback hides the cover instead of leaving the
				// placeholder.
				ImageLoadManager.loadImage(getContext(), picUrl, coverView).onError((e) -> me.hideCover(e));
			}
		} else {
			coverView.setVisibility(GONE);
		}
	}

	/**
	 * Called from the loader's error callback. The null check covers the case of a callback
	 * running before the view is set.
	 */
	private void hideCover(Throwable e) {
		if (coverView != null) {
			coverView.setVisibility(GONE);
		}
	}
}
