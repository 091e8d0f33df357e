/*
 * Shows the buyer's remark to the seller, hiding the whole view when the remark is empty. The
 * entity overload forwards the buyer remark, and a null entity leaves the view unchanged.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;

public class PurchaseRemarkSeller extends LinearLayout{
	private TextView remarkView;

	public PurchaseRemarkSeller(Context context) {
		super(context);
		initViews();
	}

	public PurchaseRemarkSeller(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_purchase_remark_seller, this);
		remarkView = (TextView) findViewById(R.id.tv_purchase_remark);
	}
	
	/**
	 * Visibility follows the remark on every call, so an empty remark hides a view that showed an
	 * earlier one.
	 */
	public void setInfo(String purchaseRemark){
		if(!TextUtils.isEmpty(purchaseRemark)){
			setVisibility(VISIBLE);
			remarkView.setText(purchaseRemark);
		}else{
			setVisibility(GONE);
		}
	}
	
	public void setInfo(OrderDetailEntity orderDetailEntity){
		if(orderDetailEntity != null){
			setInfo(orderDetailEntity.getBuyer_remark());
		}
	}
}
