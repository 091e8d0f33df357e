/*
 * Renders a guide block for one supply-list entry: an optional HTML title above a FlowLayout of
 * fixed-size tappable tags, one per suggestion in the entry's list. Either constructor inflates
 * the layout once. setUpView rebuilds every tag from scratch on each call, so the view can be
 * rebound to a new entry. Each tag's click records a statistics event with the tag name and the
 * entry's position, then opens the tag's URL-decoded link through YmtRouter.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SupplyGuideSuggestView extends LinearLayout {
	public TextView titleView;
	public FlowLayout flowLayout;

	public SupplyGuideSuggestView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ymt_mass_guide_suggest_view, this);
		titleView = (TextView) findViewById(R.id.tv_title);
		flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
	}

	public SupplyGuideSuggestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setUpView(final SupplyItemInSupplyListEntity item) {
		final int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.px_23);
		final int hInterval = getResources().getDimensionPixelSize(R.dimen.px_16);
		// Sizes each tag so that five fit across the screen with four gaps between them. For
		// example, a 1080 px screen with 23 px padding and 16 px gaps gives (1080 - 46 - 64) / 5 =
		// 194 px.
		int itemWidth = (DisplayUtil.getScreenWidth() - horizontalPadding * 2 - hInterval * 4) / 5;
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_68);

		flowLayout.setHorizontalSpacing(hInterval);

		// A null or empty title hides the title row rather than leaving a blank line.
		if (TextUtils.isEmpty(item.title)) {
			titleView.setText("");
			titleView.setVisibility(GONE);
		} else {
			titleView.setText(Html.fromHtml(item.title));
			titleView.setVisibility(VISIBLE);
		}

		// Clearing before the early return stops tags from an earlier binding showing for an entry
		// that has no suggestions.
		if (item.list == null || item.list.size() == 0) {
			flowLayout.removeAllViews();
			return;
		}

		flowLayout.removeAllViews();
		for (final SupplySuggestItem itemTag : item.list) {
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			tv.setTextColor(0xff666666);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.ymt_mass_shop_stall_view_bg);
			tv.setLayoutParams(params);

			// Longer names get smaller text so they fit the fixed tag width. Names over 8
			// characters use px_18, names of 5 to 8 use px_24, and null, empty or up to 4 use
			// px_28.
			if (!TextUtils.isEmpty(itemTag.name) && itemTag.name.length() > 8) {
				tv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_18));
			} else if (!TextUtils.isEmpty(itemTag.name) && itemTag.name.length() > 4) {
				tv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
			} else {
				tv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
			}

			// Any non-empty icon value only switches on the bundled marker drawable at the left,
			// with extra left padding to make room for it. The icon string itself is never loaded.
			if (!TextUtils.isEmpty(itemTag.icon)) {
				Drawable drawable = getResources().getDrawable(R.drawable.ymt_mass_icon_new);
				tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				tv.setPadding(getResources().getDimensionPixelSize(R.dimen.px_19), 0, 0, 0);
				tv.setText(Html.fromHtml(itemTag.name == null ? "" : itemTag.name));
			} else {
				tv.setPadding(getResources().getDimensionPixelSize(R.dimen.px_5), 0, getResources().getDimensionPixelSize(R.dimen.px_5), 0);
				tv.setText(Html.fromHtml(itemTag.name == null ? "" : itemTag.name));
			}

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The repeat-tap check returns before onClickEventEnter, so an ignored tap
					// never leaves an enter without its matching exit.
					if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SupplyGuideSuggestView$1");
					try {
						StatServiceUtil.trackEventWithParams("guide_supply_list_recommend", "select", itemTag.name, "position", item.position + "");
						// The try covers only the checked exception that URLDecoder.decode
						// declares for a named charset. When it is thrown, the tap is logged and
						// nothing opens.
						getContext().startActivity(YmtRouter.getIntent(URLDecoder.decode(itemTag.url, "utf-8")));
					} catch (UnsupportedEncodingException e) {
						LocalLog.log(e, "com/cyrotec/app/mass/supply/view/SupplyGuideSuggestView$1");
						e.printStackTrace();
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			flowLayout.addView(tv);
		}
	}
}
