/*
 * A settings row with a title, a hint and a switch. It is inflated from yu_notice_type_item_view
 * and set up through chained setters that each return the view. The open and close title and hint
 * strings are only stored until setCheck or a switch toggle calls setTextContent, so set them
 * before calling setCheck. A toggle records a tracking event, swaps the texts, then forwards to
 * the caller's listener.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.stat.StatServiceUtil;

import java.lang.ref.WeakReference;

public class NotifyItemView extends RelativeLayout {

    private View divider;
    private RelativeLayout container;
    private Switch switchView;
    private TextView titleText;
    private String openTitle;
    private String closeTitle;
    private TextView hintText;
    private String openHint;
    private String closeHint;
    private String hintText2;

    public WeakReference<Context> contextRef;

    public NotifyItemView(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        initData(context);
    }

    public NotifyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        initData(context);
    }

    /**
     * Runs for every switch change once setListener has installed it. The event value joins
     * function, the click marker and the new state, so function "push" switched on gives
     * "push_点击打开". The texts are refreshed before changedListener runs. changedListener must be
     * non-null because it is called without a check.
     */
    private void handleCheckChanged(String function, CompoundButton.OnCheckedChangeListener changedListener, CompoundButton compoundButton, boolean isCheck) {
        StatServiceUtil.trackEventWithValidation("notice_setting", "function", function + "_点击" + (isCheck ? "打开" : "关闭"));
        setTextContent(isCheck);
        changedListener.onCheckedChanged(compoundButton, isCheck);
    }

    /**
     * true shows the divider; false uses GONE, so the divider takes no space instead of leaving a
     * blank gap.
     */
    public NotifyItemView displayLine(boolean line) {
        if (divider != null)
            divider.setVisibility(line ? VISIBLE : GONE);
        return this;
    }

    /**
     * Called from both constructors. Every view field is looked up here, and the setters below
     * skip their work when a lookup returned null.
     */
    public void initData(Context context) {
        inflate(context, R.layout.yu_notice_type_item_view, this);
        container = findViewById(R.id.rl_container);
        titleText = findViewById(R.id.tv_title);
        hintText = findViewById(R.id.tv_hint);
        switchView = findViewById(R.id.sw_switch);
        divider = findViewById(R.id.divider);
    }

    /**
     * Moves the switch and refreshes the texts. If setListener ran earlier and the state actually
     * changes, the switch also fires its listener, so handleCheckChanged records an event as well.
     */
    public NotifyItemView setCheck(boolean check) {
        if (switchView != null) {
            switchView.setChecked(check);
            setTextContent(check);
        }
        return this;
    }

    public NotifyItemView setCloseHint(String closeHint) {
        this.closeHint = closeHint;
        return this;
    }

    public NotifyItemView setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;

        return this;
    }

    /**
     * The function string is captured in the lambda and becomes the prefix of the tracked event
     * value.
     */
    public NotifyItemView setListener(CompoundButton.OnCheckedChangeListener changedListener, String function) {
        if (switchView != null)
            switchView.setOnCheckedChangeListener((compoundButton, b) -> handleCheckChanged(function, changedListener, compoundButton, b));
        return this;
    }

    /**
     * Rewrites only the bottom margin and keeps the other three from the current params.
     * setLayoutParams applies them again so the next layout pass uses the new value.
     */
    public NotifyItemView setMarginBottom(int bottom) {
        if (container != null) {
            MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom);
            container.setLayoutParams(params);
        }
        return this;
    }

    /**
     * Same steps as setMarginBottom, but only the top margin is replaced.
     */
    public NotifyItemView setMarginTop(int top) {
        if (container != null) {
            MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
            container.setLayoutParams(params);
        }
        return this;
    }

    public NotifyItemView setOpenHint(String openHint) {
        this.openHint = openHint;
        return this;
    }

    public NotifyItemView setOpenTitle(String openTitle) {
        this.openTitle = openTitle;
        return this;
    }

    /**
     * Enabled, clickable and focusable change together, so a disabled switch neither reacts to
     * taps nor takes focus.
     */
    public NotifyItemView setSwEnable(boolean enable) {
        if (switchView != null) {
            switchView.setEnabled(enable);
            switchView.setClickable(enable);
            switchView.setFocusable(enable);
        }
        return this;
    }

    /**
     * Checked shows openTitle and openHint with a text_color_999999 hint; unchecked shows
     * closeTitle and closeHint with a text_blue hint. Strings that were never set are passed
     * through as null. Nothing happens unless both text views were found.
     */
    public NotifyItemView setTextContent(boolean check) {
        if (hintText != null && titleText != null) {
            hintText.setTextColor(getResources().getColor(check ? R.color.text_color_999999 : R.color.text_blue));
            titleText.setText(check ? openTitle : closeTitle);
            hintText.setText(check ? openHint : closeHint);
        }
        return this;
    }

}
