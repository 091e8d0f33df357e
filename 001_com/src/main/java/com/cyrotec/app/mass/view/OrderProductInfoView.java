/*
 * Fills the shared product summary of an order detail page: product and breed name, total price,
 * unit price, amount, other fees and the buyer remark. The title over the total price depends on
 * the prepayment percentage. setInfo stores its arguments and redraws at once. Price strings are
 * parsed as doubles and formatted with StringUtil.formatDecimal, and any that fail to parse are
 * shown raw. Unit suffixes come from the StringUtil helpers.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBasicInfoEntity;
import com.cyrotec.app.mass.util.StringUtil;

/**订单详情页，公用的商品信息信息View*/
public class OrderProductInfoView extends LinearLayout {

	/** activity */
	private Activity mContext;
	
	private PurchaseIntentionBasicInfoEntity basicInfo;

	private TextView tv_product_breed_name;
	private TextView tv_total_price;
	private TextView tv_price;
	private TextView tv_buyed_num;
	private TextView tv_other_fee;
	private TextView tv_buyer_remark;
	private TextView tv_total_price_title;

    private int identity;

    private String buyerPayFirstStr;

	public OrderProductInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderProductInfoView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The cast requires an Activity context.
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.view_order_product_info,
				this);
		tv_product_breed_name = (TextView) findViewById(R.id.tv_product_breed_name);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_buyed_num = (TextView) findViewById(R.id.tv_buyed_num);
		tv_other_fee = (TextView) findViewById(R.id.tv_other_fee);
		tv_buyer_remark = (TextView) findViewById(R.id.tv_buyer_remark);
		tv_total_price_title = (TextView) findViewById(R.id.tv_total_price_title);
	}

	/**
	 * 设置子项的控件的数据
	 */

	public void setInfo(int identity, PurchaseIntentionBasicInfoEntity basicInfo) {
        this.identity = identity;
		this.basicInfo = basicInfo;
		initView();
	}

	private void initView() {
		if (basicInfo != null) {
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(basicInfo.product_name)) {
				// The trailing space separates product from breed. For example, "Apple" and "Fuji"
				// become "Apple Fuji", while a product without a breed keeps the trailing space.
				buffer.append(basicInfo.product_name + " ");
			}
			if (!TextUtils.isEmpty(basicInfo.breed_name)) {
				buffer.append(basicInfo.breed_name);
			}
			// Always written, so an entity with neither name clears any earlier text to an empty
			// string.
			tv_product_breed_name.setText(buffer.toString());
			if (!TextUtils.isEmpty(basicInfo.total_price)) {
				// A value that cannot be parsed, such as text mixed into the number, falls back to
				// the raw string with the same yuan suffix, so the field still shows something.
				try {
					double price = Double.parseDouble(basicInfo.total_price);
					tv_total_price.setText(StringUtil.formatDecimal(price) + "元");
				} catch (Exception e) {
					tv_total_price.setText(basicInfo.total_price + "元");
				}
			}
			
			// 显示总价文案
			if (basicInfo.pre_pay_percent == 100) {
				tv_total_price_title.setText(YMTApp.getApp().getMutableString(R.string.buyer_pay_one_off));
			} else if (basicInfo.pre_pay_percent <= 0) {
			    tv_total_price_title.setText(YMTApp.getApp().getMutableString(R.string.total_price_title));
			} else {
                tv_total_price_title.setText(YMTApp.getApp().getMutableString(R.string.total_price_title) + "（"+ YMTApp.getApp().getMutableString(R.string.percent_first_pay) + basicInfo.pre_pay_percent+"%）");
            }

			if (!TextUtils.isEmpty(basicInfo.unit_price)) {
				try {
					double price = Double.parseDouble(basicInfo.unit_price);
					tv_price.setText(StringUtil.formatDecimal(price) + StringUtil.getPriceUnit(basicInfo.unit));
				} catch (Exception e) {
					tv_price.setText(basicInfo.unit_price + StringUtil.getPriceUnit(basicInfo.unit));
				}
			}
			// The amount is shown exactly as received, with no numeric parsing, followed by its
			// unit.
			if (!TextUtils.isEmpty(basicInfo.amount)) {
				tv_buyed_num.setText(basicInfo.amount
						+ StringUtil.getAmountUnit(basicInfo.amount_unit));
			}
			if (!TextUtils.isEmpty(basicInfo.other_fee)) {
				try {
					double fee = Double.parseDouble(basicInfo.other_fee);
					tv_other_fee.setText(StringUtil.formatDecimal(fee) + "元");
				} catch (Exception e) {
					tv_other_fee.setText(basicInfo.other_fee + "元");
				}
			}

			// An empty remark hides both the remark row and the spacer below it. A non-empty one
			// shows the row and sets its text.
			if (!TextUtils.isEmpty(basicInfo.buyer_remark)) {
				findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
				tv_buyer_remark.setText(basicInfo.buyer_remark);
			} else {
				findViewById(R.id.ll_remark).setVisibility(View.GONE);
				findViewById(R.id.view_remark_space).setVisibility(View.GONE);
			}
		}
	}

}
