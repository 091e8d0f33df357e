/*
 * Shows an optional HTML title above a FlowLayout of wrap-content tags, one per suggestion of a
 * supply-list entry. setUpView clears and rebuilds the tags on every call, so the view can be
 * rebound. Tapping a tag records its name and the entry position in a statistics event, then opens
 * the URL-decoded link through YmtRouter.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SupplySuggestView extends LinearLayout {
	public TextView titleView;
	public FlowLayout flowLayout;

	public SupplySuggestView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ymt_mass_supply_suggest_view, this);
		titleView = (TextView) findViewById(R.id.tv_title);
		flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
	}

	public SupplySuggestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setUpView(final SupplyItemInSupplyListEntity item) {
		// A null or empty title hides the title row.
		if (TextUtils.isEmpty(item.title)) {
			titleView.setText("");
			titleView.setVisibility(GONE);
		} else {
			titleView.setText(Html.fromHtml(item.title));
			titleView.setVisibility(VISIBLE);
		}

		// Tags are removed before the early return so that an entry without suggestions shows none
		// left over from an earlier binding.
		if (item.list == null || item.list.size() == 0) {
			flowLayout.removeAllViews();
			return;
		}

		flowLayout.removeAllViews();
		for (final SupplySuggestItem itemTag : item.list) {
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// getDimensionPixelSize already returns pixels, so the unit is given as PX. The
			// one-argument setTextSize would read the number as sp and scale it a second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
			tv.setTextColor(0xff333333);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.ymt_mass_shop_stall_view_bg);
			tv.setPadding(getResources().getDimensionPixelSize(R.dimen.px_20), getResources().getDimensionPixelSize(R.dimen.px_14), getResources().getDimensionPixelSize(R.dimen.px_20), getResources().getDimensionPixelSize(R.dimen.px_14));
			tv.setLayoutParams(params);
			tv.setText(Html.fromHtml(itemTag.name == null ? "" : itemTag.name));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Skipping a fast repeat tap before onClickEventEnter keeps the enter and exit
					// calls paired.
					if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SupplySuggestView$1");
					try {
						StatServiceUtil.trackEventWithParams("supply_list_recommend", "select", itemTag.name, "position", item.position + "");
						// Only the checked exception of URLDecoder.decode is caught. It is logged,
						// and no screen opens.
						getContext().startActivity(YmtRouter.getIntent(URLDecoder.decode(itemTag.url, "utf-8")));
					} catch (UnsupportedEncodingException e) {
						LocalLog.log(e, "com/cyrotec/app/mass/supply/view/SupplySuggestView$1");
						e.printStackTrace();
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			flowLayout.addView(tv);
		}
	}
}
