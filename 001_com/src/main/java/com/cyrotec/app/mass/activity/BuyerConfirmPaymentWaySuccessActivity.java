/*
 * Shows the confirmation page after a buyer has chosen how to pay for a purchase intention.
 * Callers build the launch intent with getIntent2Me, and onCreate reads the same extras back. It
 * then switches the page between a card-terminal layout and a bank-transfer layout, filling in the
 * chosen bank only for the latter. Each of the two buttons opens the next screen and finishes this
 * one, so it does not stay on the back stack.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.mass.view.PaymentBankInfoView;
import com.cyrotec.app.mass.view.PaymentPosInfoView;

@PageName("采购商确认付款方式成功|采购商确认付款方式成功页面")
public class BuyerConfirmPaymentWaySuccessActivity extends YMTActivity implements View.OnClickListener{
	private Button btn_edit_payment_bank_info;
	private Button btn_check_order_detail;
	private TextView tv_selected_bank_name;
	private PaymentBankInfoView view_selected_bank_info;
	private PaymentPosInfoView view_selected_pos_info;
	private String purchase_intention_id;
	/**
	 * Parsed from a string extra: 1 selects the card-terminal layout, and any other number selects
	 * bank transfer.
	 */
	private int payment_way;
	private YmtPaymentBankInfoEntity selected_bank;
	private String  total_payment_amount;
	private YmtPaymentPosInfoEntity selected_pos;
	private TextView tv_selceted_payment_way_info;//已选择的付款方式
	private TextView tv_selceted_payment_way_info_1;//已选择的付款方式
	private TextView tv_selceted_payment_way_info_2;//已选择的付款方式
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_confirm_payment_way_success);
		setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_select_payment_way_success_page_title));
		purchase_intention_id=getIntent().getStringExtra("purchase_intention_id");
		// getIntent2Me stores this extra as a String, so it is read as one and parsed. For
		// example, "1" gives the terminal branch and "2" gives the bank branch. A missing or
		// non-numeric value makes parseInt throw, and onCreate stops here.
		payment_way=Integer.parseInt(getIntent().getStringExtra("payment_way"));//1:pos机刷卡,其他:银行转账
		selected_bank=getIntent().getParcelableExtra("selected_bank");
		selected_pos = getIntent().getParcelableExtra("selected_pos");
		total_payment_amount=getIntent().getStringExtra("total_payment_amount");
		tv_selceted_payment_way_info = (TextView) findViewById(R.id.tv_selceted_payment_way_info);
		tv_selceted_payment_way_info_1 = (TextView) findViewById(R.id.tv_selceted_payment_way_info_1);
		tv_selceted_payment_way_info_2 = (TextView) findViewById(R.id.tv_selceted_payment_way_info_2);
		btn_edit_payment_bank_info=(Button)findViewById(R.id.btn_edit_payment_bank_info);
		btn_edit_payment_bank_info.setText(YMTApp.getApp().getMutableString(R.string.please_edit_payment_bank_info));
		btn_edit_payment_bank_info.setOnClickListener(this);
		btn_check_order_detail=(Button)findViewById(R.id.btn_check_order_detail);
		btn_check_order_detail.setText(YMTApp.getApp().getMutableString(R.string.check_purchase_intention_details));
		btn_check_order_detail.setOnClickListener(this);

		tv_selected_bank_name=(TextView)findViewById(R.id.tv_selected_bank_name);
		view_selected_bank_info=(PaymentBankInfoView)findViewById(R.id.view_selected_bank_info);
		view_selected_pos_info = (PaymentPosInfoView)findViewById(R.id.view_selected_pos_info);
		// In the terminal branch the detail block, the edit button and both info views are hidden,
		// so selected_bank is never read and may be null.
		if (payment_way == 1) {
			findViewById(R.id.rl_selected_payment_detail_info).setVisibility(View.GONE);
			tv_selceted_payment_way_info.setText(YMTApp.getApp().getMutableString(R.string.purchase_intention_tip_already_selected_pos_payment));
			tv_selceted_payment_way_info_1.setText(YMTApp.getApp().getMutableString(R.string.purchase_intention_tip_already_selected_pos_payment_1));
			tv_selceted_payment_way_info_2.setText(YMTApp.getApp().getMutableString(R.string.purchase_intention_tip_already_selected_pos_payment_2));
			btn_edit_payment_bank_info.setVisibility(View.GONE);
			tv_selected_bank_name.setVisibility(View.GONE);
			view_selected_bank_info.setVisibility(View.GONE);
			view_selected_pos_info.setVisibility(View.GONE);
		} else {
			// In the bank branch the detail block and edit button are shown, while the terminal
			// view stays hidden as it does in the other branch.
			findViewById(R.id.rl_selected_payment_detail_info).setVisibility(View.VISIBLE);
			// Only this first tip goes through Html.fromHtml, so markup in that string is
			// rendered; the other two tips are set as plain text.
			tv_selceted_payment_way_info.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_intention_tip_already_selected_bank_payment)));
			tv_selceted_payment_way_info_1.setText(YMTApp.getApp().getMutableString(R.string.purchase_intention_tip_already_selected_bank_payment_1));
			tv_selceted_payment_way_info_2.setText(YMTApp.getApp().getMutableString(R.string.purchase_intention_tip_already_selected_bank_payment_2));
			btn_edit_payment_bank_info.setVisibility(View.VISIBLE);
			tv_selected_bank_name.setVisibility(View.VISIBLE);
			view_selected_bank_info.setVisibility(View.VISIBLE);
			view_selected_pos_info.setVisibility(View.GONE);

			// A bank must have been passed when payment_way is not 1, since a null selected_bank
			// throws here.
			tv_selected_bank_name.setText(selected_bank.getBank_name());
			// The whole bank entity goes to the custom view, which draws its details under the
			// bank name.
			view_selected_bank_info.fillView(selected_bank);
		}
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	/**
	 * Builds an explicit intent whose keys match what onCreate reads. payment_way is a String here
	 * because onCreate parses it. Both entities are passed as Parcelables and read back with
	 * getParcelableExtra.
	 */
	public static Intent getIntent2Me(Context context, String purchase_intention_id, String payment_way,
									  YmtPaymentBankInfoEntity selected_bank, YmtPaymentPosInfoEntity selected_pos,
									  String total_payment_amount){
		Intent intent = new Intent();
		intent.setClass(context, BuyerConfirmPaymentWaySuccessActivity.class);
		intent.putExtra("purchase_intention_id",purchase_intention_id);
		intent.putExtra("payment_way",payment_way);
		intent.putExtra("selected_bank",selected_bank);
		intent.putExtra("selected_pos",selected_pos);
		intent.putExtra("total_payment_amount",total_payment_amount);
		return intent;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the monitoring agent before the button is handled.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.btn_edit_payment_bank_info:  //重新编辑付款银行信息
				// Opens bank-info editing for the same purchase intention and passes the amount
				// and the current bank.
				startActivity(BuyerPaymentBankInfoEditActivity.getIntent2Me(this,total_payment_amount,purchase_intention_id,false, selected_bank));
				// Finishing here means going back from the edit screen skips this confirmation
				// page.
				finish();
				break;
			case R.id.btn_check_order_detail: //查看采购意向详情
				// Opens the details of the same purchase intention, and this page is then closed
				// as well.
				startActivity(TradingOrderDetailsActivity.getIntent2Me(this,purchase_intention_id,"1"));
				finish();
				break;
			default:
				break;
        }
	}
}
