/*
 * A popup that lists strings as tappable rows, inflated from view_business_scope_pop, with a close
 * icon that hides the whole view. setUpView rebuilds the rows from the given list. Tapping a row
 * highlights it, dims the others, and reports that row's string to the
 * OnBusinessScopeSelectListener when one is set. The highlight depends on child position in
 * listLayout matching list index. This holds because each non-empty setUpView removes all rows
 * before adding new ones in list order.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.linstener.OnBusinessScopeSelectListener;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 经营范围选择弹层
 * 
 */
public class BusinessScopePopView extends LinearLayout {

	LinearLayout listLayout;
	LinearLayout maskLayout;
	ImageView closeImage;
	@Nullable
	OnBusinessScopeSelectListener selectListener;

	public BusinessScopePopView(Context context) {
		super(context);
		initView();
	}

	public BusinessScopePopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.view_business_scope_pop, BusinessScopePopView.this);
		listLayout = (LinearLayout) findViewById(R.id.ll_list_container);
		maskLayout = (LinearLayout) findViewById(R.id.ll_mask);
		// Giving the mask a listener makes it clickable, so taps on it are consumed there. The
		// handler only debounces and logs; it does not close the popup.
		maskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessScopePopView$1");
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		closeImage = (ImageView) findViewById(R.id.iv_close);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(view);
				LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessScopePopView$2");
				// Hides this whole popup view, not just the list.
				setVisibility(GONE);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Nullable
	public OnBusinessScopeSelectListener getOnBusinessScopeSelectListener() {
		return selectListener;
	}

	public void setOnBusinessScopeSelectListener(OnBusinessScopeSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setUpView(final List<String> name) {
		// Null or empty input returns before removeAllViews, so rows from an earlier call stay in
		// place.
		if (name == null || name.size() == 0) {
			return;
		}
		listLayout.removeAllViews();
		for (int i = 0; i < name.size(); i++) {
			// A final copy of i so each row's tap handler keeps its own position.
			final int index = i;
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_business_scope, null);
			TextView titleView = (TextView) view.findViewById(R.id.tv_value);
			titleView.setText(name.get(i));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(view);
					LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessScopePopView$3");

					// Recolours every row on each tap. The tapped row gets a white background and
					// app_common text; all others get f2f2f2 and text_color1, so only one row
					// looks selected.
					for (int j = 0; j < listLayout.getChildCount(); j++) {
						View contentView = listLayout.getChildAt(j);
						if (index == j) {
							contentView.setBackgroundColor(getResources().getColor(R.color.white));
							TextView valueView = (TextView) contentView.findViewById(R.id.tv_value);
							valueView.setTextColor(getResources().getColor(R.color.app_common));
						} else {
							contentView.setBackgroundColor(getResources().getColor(R.color.f2f2f2));
							TextView valueView = (TextView) contentView.findViewById(R.id.tv_value);
							valueView.setTextColor(getResources().getColor(R.color.text_color1));
						}
					}

					if (selectListener != null) {
						// Reads the list passed to that setUpView call, so later changes to that
						// list change what is reported.
						selectListener.onBusinessScopeSelect(name.get(index));
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			listLayout.addView(view);
		}
	}
}
