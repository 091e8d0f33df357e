/*
 * Hosts two ShopStallView children from an inflated layout and fills them from the first two items
 * of a list. Every constructor inflates, so both stalls exist before setUpView runs.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

public class SupplyStallContainer extends FrameLayout {
	private ShopStallView leftStall;
	private ShopStallView rightStall;
	
	public SupplyStallContainer(@NonNull Context context) {
		super(context);
		initView();
	}
	
	public SupplyStallContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SupplyStallContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ymt_mass_supply_stall_container, this);
		// The null checks in setUpView cover a layout that lacks either of these ids.
		leftStall = (ShopStallView) findViewById(R.id.left_stall);
		rightStall = (ShopStallView) findViewById(R.id.right_stall);
	}
	
	/**
	 * A null or empty list, and null entries, change nothing. Items after the second are ignored,
	 * and a one-item list leaves the right stall showing whatever it showed before.
	 */
	public void setUpView(List<SupplyItemInSupplyListEntity> supplys) {
		if (supplys == null || ListUtil.isEmpty(supplys)) {
			return;
		}
		if (supplys.size() >= 1 && supplys.get(0) != null && leftStall != null) {
			leftStall.setUpView(supplys.get(0));
		}
		
		if (supplys.size() >= 2 && supplys.get(1) != null && rightStall != null) {
			rightStall.setUpView(supplys.get(1));
		}
	}
	
}
