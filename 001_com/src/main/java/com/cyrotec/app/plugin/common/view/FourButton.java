/*
 * Four-slot action bar: each slot is a clickable container holding a TextView whose text, icon,
 * text color and container background come from an optional preset and then from per-slot XML
 * attributes. The attribute constructor applies the preset first, so any attribute set in XML
 * overrides the preset value for that slot. Clicks on the containers arrive in onClick, which maps
 * the clicked view to a 0-3 index and forwards it, with the view and this bar, to the registered
 * IOnButtonItemClick.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class FourButton extends FrameLayout implements View.OnClickListener {
    /**
     * Receives the slot index from onClick; it stays null until setOnButtonItemClickListener is
     * called, and until then clicks produce no callback.
     */
    @Nullable
    private IOnButtonItemClick buttonItemClickListener;
    /**
     * Indices passed to IOnButtonItemClick: slot n is reported as n - 1, so a click on the third
     * container reports BTN_3 = 2.
     */
    public static final int BTN_1 = 0;
    public static final int BTN_2 = 1;
    public static final int BTN_3 = 2;
    public static final int BTN_4 = 3;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private FrameLayout container1;
    private FrameLayout container2;
    private FrameLayout container3;
    private FrameLayout container4;

    /**
     * Must run before any setter in this class, because every setter dereferences the TextView and
     * container fields assigned here. Only the four containers get this instance as their click
     * listener.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_four_button_view, this);
        textView1 = this.findViewById(R.id.tv_btn1);
        textView2 = this.findViewById(R.id.tv_btn2);
        textView3 = this.findViewById(R.id.tv_btn3);
        textView4 = this.findViewById(R.id.tv_btn4);

        container1 = this.findViewById(R.id.container_btn1);
        container2 = this.findViewById(R.id.container_btn2);
        container3 = this.findViewById(R.id.container_btn3);
        container4 = this.findViewById(R.id.container_btn4);

        container1.setOnClickListener(this);
        container2.setOnClickListener(this);
        container3.setOnClickListener(this);
        container4.setOnClickListener(this);
    }

    /**
     * Only this constructor reads XML attributes and a preset. The one-argument constructor leaves
     * every slot as the inflated layout defines it.
     */
    public FourButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FourButton);
        // The style attribute at index 16 defaults to -1, which matches no case in applyPreset, so
        // no preset is applied.
        int style = typedArray.getInt(16, -1);
        // Runs before the explicit attributes are applied below, so those attributes win over
        // preset values. An absent attribute yields null or empty and leaves the preset value
        // untouched.
        applyPreset(style);

        // Attributes are grouped per button: background, icon, text, text color
        CharSequence text1 = typedArray.getText(2);
        CharSequence text2 = typedArray.getText(6);
        CharSequence text3 = typedArray.getText(10);
        CharSequence text4 = typedArray.getText(14);
        // Worked example of the per-button grouping: button k (0 to 3) uses indices 4k, 4k+1, 4k+2
        // and 4k+3. For the third button, k = 2, that gives background 8, icon 9, text 10 and
        // color 11.
        Drawable background1 = typedArray.getDrawable(0);
        Drawable background2 = typedArray.getDrawable(4);
        Drawable background3 = typedArray.getDrawable(8);
        Drawable background4 = typedArray.getDrawable(12);
        Drawable icon1 = typedArray.getDrawable(1);
        Drawable icon2 = typedArray.getDrawable(5);
        Drawable icon3 = typedArray.getDrawable(9);
        Drawable icon4 = typedArray.getDrawable(13);
        ColorStateList color1 = typedArray.getColorStateList(3);
        ColorStateList color2 = typedArray.getColorStateList(7);
        ColorStateList color3 = typedArray.getColorStateList(11);
        ColorStateList color4 = typedArray.getColorStateList(15);

        // Every value is extracted above this line, because the TypedArray must not be read after
        // recycle.
        typedArray.recycle();

        setTextColors(color1, color2, color3, color4);
        setIcons(icon1, icon2, icon3, icon4);
        setBackgrounds(background1, background2, background3, background4);
        setTexts(text1, text2, text3, text4);
    }

    /**
     * Null drawables are skipped, so each call replaces only the slots given a value and keeps the
     * others as they are.
     */
    private void setBackgrounds(Drawable background1, Drawable background2, Drawable background3, Drawable background4) {
        if (background1 != null) {
            container1.setBackgroundDrawable(background1);
        }
        if (background2 != null) {
            container2.setBackgroundDrawable(background2);
        }
        if (background3 != null) {
            container3.setBackgroundDrawable(background3);
        }
        if (background4 != null) {
            container4.setBackgroundDrawable(background4);
        }
    }

    private void setIcons(Drawable icon1, Drawable icon2, Drawable icon3, Drawable icon4) {
        if (icon1 != null) {
            // Slots 1 and 2 put the icon above the text (the top position), while slots 3 and 4
            // put it to the left. A null icon leaves that slot's existing compound drawables
            // unchanged.
            textView1.setCompoundDrawablesWithIntrinsicBounds(null, icon1, null, null);
        }

        if (icon2 != null) {
            textView2.setCompoundDrawablesWithIntrinsicBounds(null, icon2, null, null);
        }

        if (icon3 != null) {
            textView3.setCompoundDrawablesWithIntrinsicBounds(icon3, null, null, null);
        }


        if (icon4 != null) {
            textView4.setCompoundDrawablesWithIntrinsicBounds(icon4, null, null, null);
        }
    }

    private void setTexts(CharSequence text1, CharSequence text2, CharSequence text3, CharSequence text4) {
        // TextUtils.isEmpty treats null and zero-length text alike, so an unset attribute keeps
        // the current label.
        if (!TextUtils.isEmpty(text1)) {
            textView1.setText(text1);
        }

        if (!TextUtils.isEmpty(text2)) {
            textView2.setText(text2);
        }

        if (!TextUtils.isEmpty(text3)) {
            textView3.setText(text3);
        }

        if (!TextUtils.isEmpty(text4)) {
            textView4.setText(text4);
        }
    }

    private void setTextColors(ColorStateList color1, ColorStateList color2, ColorStateList color3, ColorStateList color4) {
        if (color1 != null) {
            textView1.setTextColor(color1);
        }
        if (color2 != null) {
            textView2.setTextColor(color2);
        }
        if (color3 != null) {
            textView3.setTextColor(color3);
        }
        if (color4 != null) {
            textView4.setTextColor(color4);
        }
    }

    private void setButtonTextColor(Button btn, ColorStateList color) {
        if (color != null) {
            btn.setTextColor(color);
        }

    }

    /**
     * Style 0 sets all four labels, but icons only on slots 1 and 2, and a background and text
     * color only on slot 3. Style 1 sets icons and labels for all four slots. Any other value,
     * including the -1 default, changes nothing.
     */
    private void applyPreset(int style) {
        Resources resources = getResources();
        switch (style) {
            case 0:
                Drawable icon11 = resources.getDrawable(2131232510);
                Drawable icon12 = resources.getDrawable(2131232488);
                setIcons(icon11, icon12, null, null);
                setTexts("聊一聊", "打电话", "取消订单", "接受订单");
                setBackgrounds(null, null, resources.getDrawable(2131233749), null);
                setTextColors(null, null, resources.getColorStateList(2131099765), null);
                break;
            case 1:
                Drawable icon21 = resources.getDrawable(2131232484);
                Drawable icon22 = resources.getDrawable(2131233014);
                Drawable icon23 = resources.getDrawable(2131232460);
                Drawable icon24 = resources.getDrawable(2131232463);
                setIcons(icon21, icon22, icon23, icon24);
                setTexts("立即买", "进店铺", "聊一聊", "打电话");
                break;

        }
    }

    public FourButton(Context context) {
        super(context);
        initViews();
    }


    public interface IOnButtonItemClick {
        void onButtonItemClick(int index, View view, FourButton object);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks return before the instrumentation enter hook, so enter and exit stay
        // paired for every click that is handled.
        if(XClickUtil.isFastDoubleClick(this.hashCode(), v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/FourButton");
        // Stays -1 when v matches none of the eight views, and the listener is then called with
        // index -1.
        int tag = -1;
        if (v == textView1 || v == container1) {
            tag = 0;
        } else if (v == textView2 || v == container2) {
            tag = 1;
        } else if (v == textView3 || v == container3) {
            tag = 2;
        } else if (v == textView4 || v == container4) {
            tag = 3;
        }

        if (buttonItemClickListener != null) {
            // Passes the clicked view itself, so for the containers registered in initViews the
            // listener receives the container rather than its TextView.
            buttonItemClickListener.onButtonItemClick(tag, v, FourButton.this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnButtonItemClickListener(IOnButtonItemClick listener) {
        this.buttonItemClickListener = listener;
    }
}
