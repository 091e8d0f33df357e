/*
 * A horizontal row for one payment channel: a check icon, a fixed gap, then a label whose left
 * compound drawable is the channel icon. The view binds one PaymentChannelItem and mirrors its
 * check flag in the icon's selected state. setChecked writes through to the bound item, so
 * setPaymentChannel has to run first.
 */
package com.cyrotec.app.plugin.common.view.paymentChannel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyrotec.app.plugin.common.R;

public class PaymentChannelItemView extends LinearLayoutCompat {
    private final AppCompatImageView checkIcon;
    private final AppCompatTextView nameView;
    /**
     * Bound model; null until setPaymentChannel is called.
     */
    private PaymentChannelItem paymentChannel;

    public PaymentChannelItemView(Context context) {
        // All constructors chain to the three-argument one, which builds the children.
        this(context, null, -1);
    }

    public PaymentChannelItem getPaymentChannel() {
        return paymentChannel;
    }

    /**
     * Updates the model as well as the icon, because the parent group rebuilds its rows from the
     * items' check flags.
     */
    public void setChecked(boolean checked) {
        checkIcon.setSelected(checked);
        paymentChannel.setCheck(checked);
    }

    public void setPaymentChannel(PaymentChannelItem paymentChannel) {
        this.paymentChannel = paymentChannel;
        checkIcon.setSelected(paymentChannel.isCheck());
        nameView.setText(paymentChannel.getChannelName());
        // Gap between the channel icon and the name text.
        nameView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
        // Puts the icon resource on the left; a 0 resource id means no drawable on the other
        // sides.
        nameView.setCompoundDrawablesWithIntrinsicBounds(paymentChannel.getIcon(), 0, 0, 0);
    }

    public PaymentChannelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PaymentChannelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);

        checkIcon = new AppCompatImageView(context);
        checkIcon.setImageResource(R.drawable.common_ic_checkbox);
        addView(checkIcon);

        Space space = new Space(context);
        // Zero-height Space of width px_16 separates the check icon from the label.
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_16), 0);
        addView(space, layoutParams);

        nameView = new AppCompatTextView(context);
        nameView.setTextColor(getResources().getColor(2131099765));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
        addView(nameView);
    }

}
