/*
 * Binds one activity-feed item into a card with an image, a title, a reason line, function and
 * promotion tag rows, and an optional topic background image. setUpView adds a height figure for
 * each section it shows and caps the total at 520. It applies that figure as a px_<n> dimension to
 * the card, and only when a topic image exists. The topic image loads asynchronously, and the
 * inner view's tag is used to drop results that no longer match the bound item. getResource maps
 * each height or width number to the R.dimen field of that name through reflection.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 活动流运营位Banner
 */
@NBSInstrumented
public class SupplyTopicFeedView extends LinearLayout {

	private AdvertFrameLayout advertLayout;
	private CommonRoundImageView supplyImageView;
	private TextView supplyNameView;
	private TextView recReasonView;
	private LinearLayout functionTagsLayout;
	private LinearLayout promotionTagsLayout;
	private RelativeLayout topicLayout;
	private View topicImageView;

	public SupplyTopicFeedView(Context context) {
		super(context);
		initView();
	}

	public SupplyTopicFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.vg_supply_topic_feed_view, this);
		advertLayout = (AdvertFrameLayout) findViewById(R.id.ad_root);
		supplyNameView = (TextView) findViewById(R.id.tv_title);
		recReasonView = (TextView) findViewById(R.id.tv_desc);
		supplyImageView = (CommonRoundImageView) findViewById(R.id.iv_img);
		functionTagsLayout = (LinearLayout) findViewById(R.id.function_tags_layout);
		promotionTagsLayout = (LinearLayout) findViewById(R.id.promotion_tags_layout);
		topicLayout = (RelativeLayout) findViewById(R.id.rl_inner_root);
		// The image view's corner radius is set to px_8 on every corner.
		supplyImageView.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
				getContext().getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);

		topicImageView = findViewById(R.id.inner_layout);
	}


	/**
	 * A null entity returns before any view is touched. Each shown section adds a fixed amount to
	 * height, counted in px_<n> units: 388 as the base, 430 once a name is shown, plus 30 for the
	 * reason, 26 for function tags and 34 for promotion tags.
	 */
	public void setUpView(SupplyItemInSupplyListEntity supplyItemEntity, int currentPosition) {
		if (supplyItemEntity == null) {
			return;
		}
		advertLayout.setData(supplyItemEntity, 1002);
		// The default goods icon is set as the background first, so it shows while the image loads
		// or when supply_img is null.
		supplyImageView.setBackgroundResource(R.drawable.ymt_default_goods_icon);
		int height = 388;
		if (supplyItemEntity.supply_img != null && supplyImageView != null) {
			// The image URL is requested at 346 by 388.
			String url = PicUtil.PicUrlParse(supplyItemEntity.supply_img, 346, 388);
			ImageLoadManager.loadImage(getContext(), url, supplyImageView, R.drawable.ymt_default_goods_icon, R.drawable.ymt_default_goods_icon);
		}
		if (supplyItemEntity.supply_name != null && supplyNameView != null && !TextUtils.isEmpty(supplyItemEntity.supply_name)) {
			supplyNameView.setVisibility(VISIBLE);
			supplyNameView.setText(supplyItemEntity.supply_name);
			// A color string that Color.parseColor rejects is logged and the current text color is
			// kept.
			if (supplyItemEntity.rec_reason_color != null && !TextUtils.isEmpty(supplyItemEntity.rec_reason_color)) {
				try {
					supplyNameView.setTextColor(Color.parseColor(supplyItemEntity.rec_reason_color));
				} catch (IllegalArgumentException e) {
					LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyTopicFeedView");
				}
			}
			supplyNameView.setLetterSpacing(0.05f);
			// The name replaces the base figure instead of adding to it, so 388 becomes 430.
			height = 430;
		} else {
			supplyNameView.setVisibility(GONE);
		}
		if (supplyItemEntity.rec_reason != null && recReasonView!=null&& !TextUtils.isEmpty(supplyItemEntity.rec_reason)) {
			recReasonView.setVisibility(VISIBLE);
			recReasonView.setText(supplyItemEntity.rec_reason);
			recReasonView.setLetterSpacing(0.05f);
			height += 30;
		}else {
			recReasonView.setVisibility(GONE);
		}

		// Any non-null function_tags shows the row and adds 26, even when the tag has no positive
		// size and no image gets added. Old children are cleared first, so a rebound view does not
		// pile up tags.
		if (supplyItemEntity.function_tags != null) {
			functionTagsLayout.setVisibility(VISIBLE);
			if (functionTagsLayout.getChildCount() > 0) {
				functionTagsLayout.removeAllViews();
			}
			TagViewEntity preSaleEntity = supplyItemEntity.function_tags;
			if (preSaleEntity != null && preSaleEntity.height > 0 && preSaleEntity.width > 0) {
				ImageView imageView = new ImageView(getContext());
				// The tag's width picks the px_<width> dimension, and its height is always px_24.
				ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(getResource("px_" + preSaleEntity.width)), getContext().getResources().getDimensionPixelSize(getResource("px_24")));
				layoutParams.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_8), 0);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				ImageLoadManager.loadImage(getContext(), preSaleEntity.url, imageView);
				functionTagsLayout.addView(imageView);
			}
			height += 26;
		} else {
			functionTagsLayout.setVisibility(GONE);
		}

		if (!ListUtil.isEmpty(supplyItemEntity.promotion_tags2)) {
			promotionTagsLayout.setVisibility(VISIBLE);
			if (promotionTagsLayout.getChildCount() > 0) {
				promotionTagsLayout.removeAllViews();
			}
			// totalWidth grows by each valid tag's width plus 8 for the margin, even when that tag
			// is skipped. Once it reaches 314, every later tag is dropped. Example: widths 100,
			// 120 and 90 give 108, 236 and 334, so only the first two are added.
			int totalWidth = 0;

			for (int i = 0; i < supplyItemEntity.promotion_tags2.size(); i++) {
				ImageUrlEntity imageUrlEntity = supplyItemEntity.promotion_tags2.get(i);
				if (imageUrlEntity != null && imageUrlEntity.height > 0 && imageUrlEntity.width > 0) {
					totalWidth += (imageUrlEntity.width + 8);
					if (totalWidth < 314) {
						ImageView imageView = new ImageView(getContext());
						// Promotion tags use px_<width> for their width and a fixed px_30 for
						// their height.
						ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(getResource("px_" + imageUrlEntity.width)),
								getContext().getResources().getDimensionPixelSize(getResource("px_30")));
						layoutParams.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_8), 0);
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ImageView.ScaleType.FIT_START);
						ImageLoadManager.loadImage(getContext(), imageUrlEntity.url, imageView);
						promotionTagsLayout.addView(imageView);
					}
				}
			}
			height += 34;
		} else {
			promotionTagsLayout.setVisibility(GONE);
		}

		// The listener captures this call's entity and replaces the one set by the previous bind.
		topicLayout.setOnClickListener(v -> {
			NBSActionInstrumentation.onClickEventEnter(v);
			PluginWorkHelper.jump(supplyItemEntity.target_url);
			NBSActionInstrumentation.onClickEventExit();
		});

		//大于520px的全部按520算
		if (height > 520) {
			height = 520;
		}
		try {
			// The capped height is applied only in this branch. Example: name, reason and
			// promotions give 430 + 30 + 34 = 494, so the card is set to px_494; all four sections
			// give 520.
			if (supplyItemEntity.topic_img != null && !TextUtils.isEmpty(supplyItemEntity.topic_img) && topicImageView != null) {
				// Tagging the view with the URL before the load starts lets applyTopicDrawable
				// check that the result still belongs to this item.
				topicImageView.setTag(supplyItemEntity.topic_img);
				ViewGroup.LayoutParams layoutParams = topicLayout.getLayoutParams();
				layoutParams.height = getContext().getResources().getDimensionPixelSize(getResource("px_" + height));
				topicLayout.setLayoutParams(layoutParams);
				topicImageView.setVisibility(VISIBLE);
				ImageLoadManager.loadDrawable(getContext(), supplyItemEntity.topic_img, topicDrawable -> applyTopicDrawable(supplyItemEntity, topicDrawable));
			} else {
				// The "empty" tag makes any load still in flight for an earlier item fail the
				// match in applyTopicDrawable.
				topicImageView.setTag("empty");
				topicImageView.setVisibility(GONE);
			}
		} catch (Exception e) {
			// Any exception in the topic-image branch is logged and printed, and the rest of the
			// bind stays as already applied.
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyTopicFeedView");
			e.printStackTrace();
		}

	}

	/**
	 * Sets the drawable only while the view's tag still equals this entity's topic_img. A load
	 * that finishes after the view was rebound to another item, or marked "empty", is ignored.
	 */
	private void applyTopicDrawable(SupplyItemInSupplyListEntity supplyItemEntity, Drawable topicDrawable) {
		if (topicImageView.getTag() != null && topicImageView.getTag().equals(supplyItemEntity.topic_img)) {
			topicImageView.setBackground(topicDrawable);
		}
	}

	/**
	 * Reads the static R.dimen field with this exact name, so the object passed to getInt is
	 * ignored. A missing or unreadable field is logged and 1 is returned.
	 */
	public int getResource(String id) {
		try {
			Field field = R.dimen.class.getField(id);
			return field.getInt(id);
		} catch (NoSuchFieldException e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyTopicFeedView");
		} catch (IllegalAccessException e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyTopicFeedView");
		}
		return 1;
	}
}
