/*
 * Builds a full-width row of three clickable text buttons from an inflated layout, with each
 * button inside its own frame, and turns taps into a position for one optional listener. Both
 * constructors first inflate the layout and look up the views. The attribute constructor then
 * applies each button's text, text color, frame background, left icon and text size from XML.
 * Clicks pass a fast double-click filter, are wrapped in instrumentation enter and exit calls, and
 * are reported as 0, 1 or 2 along with the tapped view and this control.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 三个按钮的控件
 */
@NBSInstrumented
public class ThreeButton extends FrameLayout implements View.OnClickListener {

    /**
     * These frames wrap the buttons; the XML background attribute is applied to them, not to the
     * text views.
     */
    private FrameLayout layout_1;
    private FrameLayout layout_2;
    private FrameLayout layout_3;

    private TextView button_1;
    private TextView button_2;
    private TextView button_3;
    public final static int BTN_1 = 0;
    public final static int BTN_2 = 1;
    public final static int BTN_3 = 2;

    /**
     * Only one listener is held, and each set call replaces it; while it is null, taps that pass
     * the filter are dropped.
     */
    @Nullable
    private IOnButtonItemClick itemClickListener;

    public ThreeButton(Context context) {
        super(context);
        initView();
    }

    /**
     * This must run before any field is used, because the attribute constructor and every setter
     * read the views found here. Inflating with this as the root attaches the layout directly, so
     * view is this control.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = View.inflate(getContext(), R.layout.view_three_button, this);
        button_1 = view.findViewById(R.id.button_1);
        button_2 = view.findViewById(R.id.button_2);
        button_3 = view.findViewById(R.id.button_3);

        layout_1 = view.findViewById(R.id.layout_1);
        layout_2 = view.findViewById(R.id.layout_2);
        layout_3 = view.findViewById(R.id.layout_3);

        button_1.setOnClickListener(this);
        button_2.setOnClickListener(this);
        button_3.setOnClickListener(this);
    }

    /**
     * A null drawable is skipped, so an unset attribute keeps the layout's own background.
     */
    private void applyBackground(View v, Drawable d) {
        if (null != d) {
            v.setBackgroundDrawable(d);
        }
    }

    /**
     * Puts the icon on the left at its intrinsic size; the padding is set only when an icon
     * exists.
     */
    private void applyCompoundDrawable(TextView t, Drawable d) {
        if (null != d) {
            t.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            t.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_44));
        }
    }

    private void applyTextColor(TextView t, ColorStateList c) {
        if (null != c) {
            t.setTextColor(c);
        }
    }

    public TextView getButton_1() {
        return button_1;
    }

    public TextView getButton_2() {
        return button_2;
    }

    public TextView getButton_3() {
        return button_3;
    }

    @Override
    public void onClick(View v) {
        // This returns before the enter hook, so a filtered tap produces neither an
        // instrumentation event nor a callback. The filter is keyed by this control's hash and the
        // view.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/ThreeButton");
        // The position stays -1 if onClick is called with any view other than the three buttons,
        // and the listener still receives -1 in that case.
        int position = -1;
        if (v == button_1) {
            position = 0;
        } else if (v == button_2) {
            position = 1;
        } else if (v == button_3) {
            position = 2;
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onClick(position, v, this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The same resource goes on both the frame and its button, so both layers show it.
     */
    public void setBtn1Background(int resId) {
        layout_1.setBackgroundResource(resId);
        button_1.setBackgroundResource(resId);
    }

    public void setBtn2Background(int resId) {
        layout_2.setBackgroundResource(resId);
        button_2.setBackgroundResource(resId);
    }

    public void setBtn3Background(int resId) {
        layout_3.setBackgroundResource(resId);
        button_3.setBackgroundResource(resId);
    }

    public void setOnButtonItemClickListener(IOnButtonItemClick listener) {
        itemClickListener = listener;
    }

    public interface IOnButtonItemClick {
        void onClick(int position, View view, ThreeButton threeButton);
    }

    /**
     * Unlike the one-argument form, this constructor reads styled attributes; in the layout editor
     * it shows only the inflated layout.
     */
    public ThreeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        if (isInEditMode()) {
            return;
        }
        Resources res = context.getResources();
        // Indices into the ThreeButton styleable: per button background, left drawable, text, text color, text size
        TypedArray a = context.obtainStyledAttributes(attrs, com.cyrotec.app.mass.R.styleable.ThreeButton);
        button_1.setText(a.getText(2));
        button_2.setText(a.getText(7));
        button_3.setText(a.getText(12));
        applyTextColor(button_1, a.getColorStateList(3));
        applyTextColor(button_2, a.getColorStateList(8));
        applyTextColor(button_3, a.getColorStateList(13));
        applyBackground(layout_1, a.getDrawable(0));
        applyBackground(layout_2, a.getDrawable(5));
        applyBackground(layout_3, a.getDrawable(10));
        applyCompoundDrawable(button_1, a.getDrawable(1));
        applyCompoundDrawable(button_2, a.getDrawable(6));
        applyCompoundDrawable(button_3, a.getDrawable(11));
        // This is the fallback when a size index is unset; for example, button 2 with no size
        // attribute gets px_34 in pixels. Sizes are set in px so the pixel value is not scaled a
        // second time.
        int defaultSize = res.getDimensionPixelSize(R.dimen.px_34);
        button_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(4, defaultSize));
        button_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(9, defaultSize));
        button_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(14, defaultSize));
        // Releases the typed array after all fifteen reads; nothing is read from it after this.
        a.recycle();
    }
}
