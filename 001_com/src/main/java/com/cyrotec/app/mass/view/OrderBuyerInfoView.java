/*
 * Inflates a three-field buyer layout and fills in name, phone and address from the entity handed
 * to setInfo. The context must be an Activity. setInfo stores the entity and immediately copies
 * its values into the text views found once during init.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBuyerSellerInfoEntity;

/**
 * 买家信息View
 */
public class OrderBuyerInfoView extends LinearLayout {

	/** activity */
	private Activity mContext;
	
	private PurchaseIntentionBuyerSellerInfoEntity buyerInfo;

	private TextView tv_buyer_name;
	private TextView tv_buyer_phone;
	private TextView tv_buyer_addr;

	public OrderBuyerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderBuyerInfoView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The cast fails for any context that is not an Activity, so this view can only be built
		// inside one.
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.view_order_buyer_info, this);
		tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
		tv_buyer_phone = (TextView) findViewById(R.id.tv_buyer_phone);
		tv_buyer_addr = (TextView) findViewById(R.id.tv_buyer_addr);
	}

	/**
	 * 设置子项的控件的数据
	 */
	public void setInfo(PurchaseIntentionBuyerSellerInfoEntity buyerInfo) {
		this.buyerInfo = buyerInfo;
		initView();
	}

	private void initView() {
		// A null entity leaves every field as it was.
		if (buyerInfo != null) {
			StringBuffer buffer = new StringBuffer();
			// Each empty or null value is skipped rather than written. The view then keeps
			// whatever text it already had, either the layout default or the value from an earlier
			// setInfo.
			if (!TextUtils.isEmpty(buyerInfo.getName())) {
				tv_buyer_name.setText(buyerInfo.getName());
			}
			if (!TextUtils.isEmpty(buyerInfo.getPhone())) {
				tv_buyer_phone.setText(buyerInfo.getPhone());
			}
			if (!TextUtils.isEmpty(buyerInfo.getAddress())) {
				tv_buyer_addr.setText(buyerInfo.getAddress());
			}
		}
	}

}
