/*
 * Shows up to two supply specification columns side by side, each with a title, a main value and
 * an optional second value line. The constructors inflate the layout and look up the child views
 * once. bindSpecList then fills the columns from a SpecInfo list, sizes both columns to one shared
 * height and stores a height figure that getViewHeight later reads. Heights are plain numbers that
 * getResource turns into the px_<n> dimension resource of that name.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SpecInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 供应规格参数View
 */
@NBSInstrumented
public class SupplySkuSpecView extends FrameLayout {

	/**
	 * The "first" views belong to the left column and the "second" views to the right column; each
	 * column has a title, a main value and an extra value line.
	 */
	TextView firstSpecValue;
	TextView firstSpecExtraValue;
	LinearLayout leftSpecLayout;
	TextView firstSpecTitle;
	TextView secondSpecValue;
	TextView secondSpecExtraValue;
	LinearLayout rightSpecLayout;
	TextView secondSpecTitle;
	View specDivider;
	LinearLayout leftSpecContainer;
	LinearLayout rightSpecContainer;

	/**
	 * A bare number used to build a px_<n> dimension name, not pixels. It is 0 until bindSpecList
	 * binds a non-empty list.
	 */
	int viewHeight = 0;

	public SupplySkuSpecView(Context context) {
		super(context);
		initView(context);
	}

	public SupplySkuSpecView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SupplySkuSpecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Both extra value lines start hidden, so a view that is never bound shows one value line per
	 * column.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.vg_supply_skuspec_tag_view, this);
		leftSpecContainer = (LinearLayout) findViewById(R.id.left_spec_container);
		rightSpecContainer = (LinearLayout) findViewById(R.id.right_spec_container);
		leftSpecLayout = (LinearLayout) findViewById(R.id.first_spec_root_container);
		rightSpecLayout = (LinearLayout) findViewById(R.id.second_spec_root_container);
		firstSpecValue = (TextView) findViewById(R.id.first_spec_value);
		firstSpecExtraValue = (TextView) findViewById(R.id.first_spec_extra_value);
		firstSpecExtraValue.setVisibility(GONE);
		firstSpecTitle = (TextView) findViewById(R.id.first_spec_title);
		secondSpecValue = (TextView) findViewById(R.id.second_spec_value);
		secondSpecExtraValue = (TextView) findViewById(R.id.second_spec_extra_value);
		secondSpecExtraValue.setVisibility(GONE);
		secondSpecTitle = (TextView) findViewById(R.id.second_spec_title);
		specDivider = findViewById(R.id.supply_spec_right_divider);
		viewHeight = 0;
	}

	/**
	 * Only the first two list entries are read and later entries are ignored. A null or empty list
	 * resets viewHeight to 0 and returns, leaving every child view as it was. An empty title or
	 * empty value list leaves that view's previous text in place.
	 */
	protected void bindSpecList(List<SpecInfo> supply_spec_list, String jump_url, OnClickListener onClickListener) {
		viewHeight = 0;
		if (ListUtil.isEmpty(supply_spec_list)) {
			return;
		}
		// The right column and its divider are shown only when at least two specs exist.
		rightSpecContainer.setVisibility(supply_spec_list.size() > 1 ? VISIBLE : GONE);
		specDivider.setVisibility(supply_spec_list.size() > 1 ? VISIBLE : GONE);
		// The final height is 60 when the second spec has an extra value, and otherwise equals the
		// first column's height. Example: first spec with two values and no second spec gives 60;
		// two specs with one value each give 30.
		int specHeight = 60;
		int firstHeight;
		SpecInfo specInfo = supply_spec_list.get(0);
		if (!TextUtils.isEmpty(specInfo.spec_title)) {
			firstSpecTitle.setText(specInfo.spec_title);
		}
		if (!ListUtil.isEmpty(specInfo.spec_list)) {
			firstSpecValue.setText(specInfo.spec_list.get(0));
		}
		// The extra line is hidden before the check, so a view bound again with fewer values drops
		// the extra line it showed before.
		firstSpecExtraValue.setVisibility(GONE);
		if (!ListUtil.isEmpty(specInfo.spec_list) && specInfo.spec_list.size() > 1) {
			firstSpecExtraValue.setText(specInfo.spec_list.get(1));
			firstSpecExtraValue.setVisibility(VISIBLE);
			firstHeight = 60;
		} else {
			firstHeight = 30;
		}

		if (supply_spec_list.size() > 1) {
			SpecInfo secondSpecInfo = supply_spec_list.get(1);
			if (!TextUtils.isEmpty(secondSpecInfo.spec_title)) {
				secondSpecTitle.setText(secondSpecInfo.spec_title);
			}
			if (!ListUtil.isEmpty(secondSpecInfo.spec_list)) {
				secondSpecValue.setText(secondSpecInfo.spec_list.get(0));
			}
			secondSpecExtraValue.setVisibility(GONE);
			if (!ListUtil.isEmpty(secondSpecInfo.spec_list) && secondSpecInfo.spec_list.size() > 1) {
				secondSpecExtraValue.setText(secondSpecInfo.spec_list.get(1));
				secondSpecExtraValue.setVisibility(VISIBLE);
			} else {
				specHeight = firstHeight;
			}
		} else {
			specHeight = firstHeight;
		}
		// Both columns get the same height, so they line up even when only one of them shows an
		// extra value.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftSpecLayout.getLayoutParams();
		// Example: specHeight 30 looks up the dimension px_30.
		layoutParams.height = getResources().getDimensionPixelSize(getResource("px_" + specHeight));
		leftSpecLayout.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams rightlayoutParams = (LinearLayout.LayoutParams) rightSpecLayout.getLayoutParams();
		rightlayoutParams.height = getResources().getDimensionPixelSize(getResource("px_" + specHeight));
		rightSpecLayout.setLayoutParams(rightlayoutParams);

		/**
		 * 左右高度相同
		 */
		viewHeight = specHeight + 34;

		// The listener is set only when jump_url is non-empty. The caller's listener runs before
		// the jump.
		if (!TextUtils.isEmpty(jump_url)) {
			setOnClickListener(v -> {
				NBSActionInstrumentation.onClickEventEnter(v);
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
				PluginWorkHelper.jump(jump_url + "&show_supply_product_argument=true");
				NBSActionInstrumentation.onClickEventExit();
			});
		}
	}

	/**
	 * Looks up the generated R.dimen field with this exact name. The field is static, so the
	 * object argument to getInt is ignored. When no such field exists, or it cannot be read, the
	 * error is logged and 1 is returned.
	 */
	public int getResource(String id) {
		try {
			Field field = R.dimen.class.getField(id);
			return field.getInt(id);
		} catch (NoSuchFieldException e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySkuSpecView");
		} catch (IllegalAccessException e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySkuSpecView");
		}
		return 1;
	}

	/**
	 * Returns the pixel size of px_<viewHeight>, so it reflects the most recent bindSpecList call.
	 */
	public int getViewHeight() {
		return getResources().getDimensionPixelSize(getResource("px_" + viewHeight));
	}
}
