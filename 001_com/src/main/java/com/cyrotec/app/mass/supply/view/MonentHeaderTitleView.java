/*
 * Inflates a title layout into itself and shows the entity's title in it; a null entity or a null
 * title leaves the text as it was.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public class MonentHeaderTitleView extends LinearLayout {

	private TextView titleView;

	public MonentHeaderTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MonentHeaderTitleView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Both constructors run this, so titleView is set before setUpView can use it.
	 */
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_monent_header_title, this);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	public void setUpView(SupplyItemInSupplyListEntity entity) {
		if (entity == null) {
			return;
		}

		// 设置Title
		if (entity != null && entity.title != null) {
			titleView.setText(entity.title);
		}

	}
}
