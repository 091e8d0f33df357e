/*
 * Shows a card-payment spot's name, phone and address from a YmtPaymentPosInfoEntity. The layout
 * holds two phone fields in different positions, and fillView shows exactly one of them. Which one
 * depends on whether another person is shown alongside.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;

//pos刷卡点信息组件
public class PaymentPosInfoView extends RelativeLayout {
    private TextView tv_pos_spot_name;
    private TextView tv_pos_spot_phone_right;
    private TextView tv_pos_spot_phone_left;
    private TextView tv_pos_spot_address;
    private View view_payment_pos;
    private Context context;

    public PaymentPosInfoView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public PaymentPosInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        view_payment_pos = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_payment_pos, this);
        tv_pos_spot_name = (TextView) view_payment_pos.findViewById(R.id.tv_pos_spot_name);
        tv_pos_spot_phone_right = (TextView) view_payment_pos.findViewById(R.id.tv_pos_spot_phone_right);
        tv_pos_spot_phone_left = (TextView) view_payment_pos.findViewById(R.id.tv_pos_spot_phone_left);
        tv_pos_spot_address = (TextView) view_payment_pos.findViewById(R.id.tv_pos_spot_address);
    }

    /**
     * The entity is used without a null check, so callers must pass a non-null one.
     */
    public void fillView(YmtPaymentPosInfoEntity posInfoEntity, boolean hasOtherPerson) {
        tv_pos_spot_name.setText(posInfoEntity.getSpot_name());
        // Both phone fields are always set, one hidden and one visible with the number. Refilling
        // with the other flag therefore switches cleanly.
        if (hasOtherPerson) {
            tv_pos_spot_phone_left.setVisibility(View.GONE);
            tv_pos_spot_phone_right.setVisibility(View.VISIBLE);
            tv_pos_spot_phone_right.setText(posInfoEntity.getPhone());
        } else {
            tv_pos_spot_phone_right.setVisibility(View.GONE);
            tv_pos_spot_phone_left.setVisibility(View.VISIBLE);
            tv_pos_spot_phone_left.setText(posInfoEntity.getPhone());
        }
        tv_pos_spot_address.setText(posInfoEntity.getAddress());
    }
}
