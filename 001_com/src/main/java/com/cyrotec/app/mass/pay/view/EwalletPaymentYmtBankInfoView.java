/*
 * Shows the details of a receiving account from a YmtPaymentBankInfoEntity. The constructors
 * inflate the layout and look up each field view once, and fillView fills them later. fillView
 * picks one of two layouts by testing whether the bank name contains a fixed marker text. The bank
 * layout shows branch, account, receiver and serial number. The other layout hides the receiver
 * and serial rows and puts the receiver name in the branch row. Both end by setting an icon that
 * PaymentManager looks up by bank name.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;

public class EwalletPaymentYmtBankInfoView extends LinearLayout {
	/**
	 * Inflating with this as root returns this view, so lookups through rootView search the
	 * inflated children.
	 */
	private View rootView;
	private TextView labelText;
	private TextView branchText;
	private TextView accountText;
	private TextView receiverText;
	private TextView snText;
	private ImageView bankIcon;
	private TextView bankNameText;
	private Context context;

	public EwalletPaymentYmtBankInfoView(Context context) {
		super(context);
		this.context = context;
		initViews(context, null);
	}

	public EwalletPaymentYmtBankInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ymt_accout_info, this);

		labelText = (TextView) rootView
				.findViewById(R.id.tv_ymt_account_label);
		branchText = (TextView) rootView.findViewById(R.id.tv_bank_branch);
		accountText = (TextView) rootView.findViewById(R.id.tv_account);
		receiverText = (TextView) rootView.findViewById(R.id.tv_receiver_name);
		snText = (TextView) rootView.findViewById(R.id.tv_bank_sn);
		bankIcon = (ImageView)rootView.findViewById(R.id.iv_bank_logo);
		bankNameText = (TextView) rootView.findViewById(R.id.tv_bank_name);

	}

	public void fillView(YmtPaymentBankInfoEntity ymtPaymentBankInfoEntity) {
		// With no entity or no bank name the method returns at once, and the views keep whatever
		// they showed before.
		if (ymtPaymentBankInfoEntity == null
				|| ymtPaymentBankInfoEntity.getBank_name() == null) {
			return;
		}

		// Bank names without the marker text take the full layout, and every hidden row is made
		// visible again, since an earlier call may have hidden it.
		if(!ymtPaymentBankInfoEntity.getBank_name().contains("支付宝")) {
			rootView.findViewById(R.id.tv_receiver_name_tips).setVisibility(View.VISIBLE);
			receiverText.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tv_bank_sn_tips).setVisibility(View.VISIBLE);
			snText.setVisibility(View.VISIBLE);

			labelText.setText(BaseYMTApp.getApp().getString(R.string.bank_info));
			branchText.setText(ymtPaymentBankInfoEntity.getBank_branch());
			accountText.setText(ymtPaymentBankInfoEntity.getBank_account());
			receiverText.setText(ymtPaymentBankInfoEntity.getReceiver_name());
			snText.setText(ymtPaymentBankInfoEntity.getBank_sn());
			bankNameText.setText(ymtPaymentBankInfoEntity.getBank_name());

		} else {
			rootView.findViewById(R.id.tv_receiver_name_tips).setVisibility(View.GONE);
			receiverText.setVisibility(View.GONE);
			rootView.findViewById(R.id.tv_bank_sn_tips).setVisibility(View.GONE);
			snText.setVisibility(View.GONE);

			labelText.setText(BaseYMTApp.getApp().getString(R.string.ali_account));
			// In this layout the branch row holds the receiver name, and the receiver and serial
			// rows stay hidden.
			branchText.setText(ymtPaymentBankInfoEntity.getReceiver_name());
			accountText.setText(ymtPaymentBankInfoEntity.getBank_account());
			bankNameText.setText(ymtPaymentBankInfoEntity.getBank_name());
		}
		ymtPaymentBankInfoEntity.getBank_id();

		// The icon is chosen by bank name, the same string the branch test above reads.
		bankIcon.setImageResource(
				PaymentManager.getInstance().getBankIconId(ymtPaymentBankInfoEntity.getBank_name()));
	}

}
