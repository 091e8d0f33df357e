/*
 * Shows one of two banner layouts from a BottomBannerEntity. Type 1 uses the "rights" layout with
 * an icon and text. Type 2 uses the "no rights" layout, which adds button text. Any other type
 * hides the whole view. bindBanner sets the views, fires tracking events and installs click
 * listeners that jump to the banner's target_url. updateVisibility lets the host show the view
 * again only if one of the two layouts is already visible.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.BottomBannerEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 智通卡(权益) banner View
 */
public class SupplySmartPassCardView extends FrameLayout {

	private ImageView rightsIcon;
	private TextView rightsText;
	private ImageView noRightsIcon;
	private TextView noRightsText;
	private TextView noRightsButtonText;
	private LinearLayout rightsBannerLayout;
	private LinearLayout noRightsBannerLayout;

	public SupplySmartPassCardView(Context context) {
		super(context);
		initView(context);
	}

	public SupplySmartPassCardView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public SupplySmartPassCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.vg_supply_smart_pass_card_view, this);
		rightsBannerLayout = (LinearLayout) findViewById(R.id.rights_banner_inner_layout);
		noRightsBannerLayout = (LinearLayout) findViewById(R.id.no_rights_banner_inner_layout);
		rightsIcon = (ImageView) findViewById(R.id.rights_icon);
		noRightsIcon = (ImageView) findViewById(R.id.no_rights_icon);
		rightsText = (TextView) findViewById(R.id.rights_text);
		noRightsText = (TextView) findViewById(R.id.no_rights_text);
		noRightsButtonText = (TextView) findViewById(R.id.no_rights_button_text);
	}

	/**
	 * A null banner returns before anything changes, so the view keeps its current visibility and
	 * listeners.
	 */
	protected void bindBanner(BottomBannerEntity banner) {
		if (banner == null) {
			return;
		}
		setVisibility(VISIBLE);
		// In this branch the icon and the text are each shown only when their string is non-empty.
		if (banner.banner_type == 1) {
			rightsBannerLayout.setVisibility(VISIBLE);
			noRightsBannerLayout.setVisibility(GONE);
			if (!TextUtils.isEmpty(banner.banner_icon)) {
				rightsIcon.setVisibility(VISIBLE);
				ImageLoadManager.loadImage(getContext(), banner.banner_icon, rightsIcon);
			} else {
				rightsIcon.setVisibility(GONE);
			}

			if (!TextUtils.isEmpty(banner.banner_text)) {
				rightsText.setVisibility(VISIBLE);
				rightsText.setText(banner.banner_text);
			} else {
				rightsText.setVisibility(GONE);
			}
			// Both tracking calls fire every time a type-1 banner is bound.
			ShowServiceUtil.trackEventWithFunction("buyer_homepage", "show_zhitongka_feed_有权益");
			StatServiceUtil.trackEventWithValidation("buyer_homepage", "function", "click_zhitongka_feed_有权益");

		} else if (banner.banner_type == 2) {
			rightsBannerLayout.setVisibility(GONE);
			noRightsBannerLayout.setVisibility(VISIBLE);
			if (!TextUtils.isEmpty(banner.banner_icon)) {
				noRightsIcon.setVisibility(VISIBLE);
				ImageLoadManager.loadImage(getContext(), banner.banner_icon, noRightsIcon);
			} else {
				noRightsIcon.setVisibility(GONE);
			}

			if (!TextUtils.isEmpty(banner.banner_text)) {
				noRightsText.setVisibility(VISIBLE);
				noRightsText.setText(banner.banner_text);
			} else {
				noRightsText.setVisibility(GONE);
			}
			if (!TextUtils.isEmpty(banner.button_text)) {
				noRightsButtonText.setVisibility(VISIBLE);
				noRightsButtonText.setText(banner.button_text);
			} else {
				noRightsButtonText.setVisibility(GONE);
			}
			ShowServiceUtil.trackEventWithFunction("buyer_homepage", "show_zhitongka_feed_无权益");
		} else {
			// Both inner layouts keep their earlier visibility here. The click listeners below are
			// still attached to them.
			setVisibility(GONE);
		}
		// Each listener captures this call's banner, and each bind replaces the listener set by
		// the previous bind.
		rightsBannerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast-double-click check is keyed by this listener's own hashCode, so
				// repeated taps within the window are dropped before any jump or tracking happens.
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SupplySmartPassCardView$1");
				PluginWorkHelper.jump(banner.target_url);
				StatServiceUtil.trackEventWithValidation("buyer_homepage", "function", "click_zhitongka_feed_有权益");

				NBSActionInstrumentation.onClickEventExit();
			}
		});

		noRightsBannerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SupplySmartPassCardView$2");
				PluginWorkHelper.jump(banner.target_url);
				StatServiceUtil.trackEventWithValidation("buyer_homepage", "function", "click_zhitongka_feed_无权益");

				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	/**
	 * Hiding always applies. Any other visibility is applied only when the inner layouts exist and
	 * at least one of them is visible, so a banner hidden for an unknown type stays hidden.
	 */
	protected void updateVisibility(int visibility) {
		if (visibility == GONE) {
			setVisibility(visibility);
		} else if (rightsBannerLayout != null && noRightsBannerLayout != null) {
			if (noRightsBannerLayout.getVisibility() == VISIBLE || rightsBannerLayout.getVisibility() == VISIBLE) {
				setVisibility(visibility);
			}
		}
	}
}
