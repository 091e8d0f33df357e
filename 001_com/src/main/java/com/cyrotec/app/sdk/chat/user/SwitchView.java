/*
 * Shows a title next to a Switch inflated from a layout and passes touches on the switch to an
 * optional listener. setSwitch pushes in the checked state and also records it in a field. isOn
 * returns that recorded value, so it reflects the last setSwitch call, not a toggle the user makes
 * on the control.
 */
package com.cyrotec.app.sdk.chat.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SwitchView extends LinearLayout implements View.OnTouchListener {

    private Switch switchControl;
    private boolean switchOn;
    private TextView titleView;
    private SWitchListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ymt_chat_user_switch, this);
        titleView = (TextView) findViewById(R.id.id_switch_text);
        switchControl = (Switch) findViewById(R.id.id_switch_control);
        // Only touches on the switch reach onTouch, not touches on the whole row.
        switchControl.setOnTouchListener(this);
    }

    /**
     * Calls the listener on every touch event, including down, move and up, so one tap calls it
     * more than once. Returning false lets the Switch still handle the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener != null)
            listener.onSwitchClick(this);
        return false;
    }

    public void setSWitchListener(SWitchListener listener) {
        this.listener = listener;
    }

    public interface SWitchListener {
        void onSwitchClick(SwitchView view);
    }

    public void setSwitch(boolean switchOn) {
        this.switchOn = switchOn;
        if (switchControl != null)
            switchControl.setChecked(switchOn);
    }

    public boolean isOn() {
        return switchOn;
    }

    public void setSwitchName(String name) {
        // A null or empty name leaves the current title unchanged.
        if (titleView == null || TextUtils.isEmpty(name))
            return;
        titleView.setText(name);
    }
}
