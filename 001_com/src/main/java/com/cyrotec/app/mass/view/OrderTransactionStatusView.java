/*
 * Shows the status text of an order's transaction in an inflated layout. setInfo stores a time and
 * a status and then redraws, but only the status is put on screen.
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

/**
 * 订单交易状态View
 */
public class OrderTransactionStatusView extends LinearLayout {

	/** activity */
	private Activity mContext;

	private TextView tv_transaction_status;

	/** 交易时间 */
	private String transaction_time;

	/** 交易状态 */
	private String transaction_status;

	public OrderTransactionStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderTransactionStatusView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The cast requires an Activity context.
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.view_order_transaction,
				this);
		tv_transaction_status = (TextView) findViewById(R.id.tv_transaction_status);

	}

	/**
	 * 设置子项的控件的数据
	 */
	public void setInfo( String transaction_time, String transaction_status) {
		
		this.transaction_time = transaction_time;
		this.transaction_status = transaction_status;
		initView();
	}

	private void initView() {

		// An empty or null status is not written, so the view keeps its previous or layout-default
		// text.
		if (!TextUtils.isEmpty(transaction_status)) {
			tv_transaction_status.setText(transaction_status);
		}
	}

}
