package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 一排三个按钮，文字、颜色、背景、图标和字号可在布局属性中设置
 */
@NBSInstrumented
public class DynamicThreeButton extends FrameLayout implements View.OnClickListener {

    /**
     * Button indices passed to IOnButtonItemClick.onItemClick.
     */
    public final static int BUTTON_1 = 0;
    public final static int BUTTON_2 = 1;
    public final static int BUTTON_3 = 2;

    private FrameLayout bg1Layout, bg2Layout, bg3Layout;
    private Button button1, button2, button3;
    @Nullable
    private IOnButtonItemClick itemClickListener;

    public DynamicThreeButton(Context context) {
        super(context);
        initView();
    }

    public DynamicThreeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        // The layout preview skips the styled attributes, so the buttons keep their layout
        // defaults.
        if (isInEditMode()) {
            return;
        }

        Resources res = context.getResources();
        // ThreeButton attributes come in blocks of five per button: background, icon, text, text
        // color and text size. Button n uses index 5*(n-1)+k; for example, button 2's text is 5+2
        // = 7.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                com.cyrotec.app.mass.R.styleable.ThreeButton);
        button1.setText(mTypedArray.getText(2));
        button2.setText(mTypedArray.getText(7));
        button3.setText(mTypedArray.getText(12));

        setButtonTextColor(button1, mTypedArray.getColorStateList(3));
        setButtonTextColor(button2, mTypedArray.getColorStateList(8));
        setButtonTextColor(button3, mTypedArray.getColorStateList(13));

        setBackground(bg1Layout, mTypedArray.getDrawable(0));
        setBackground(bg2Layout, mTypedArray.getDrawable(5));
        setBackground(bg3Layout, mTypedArray.getDrawable(10));

        setButtonIcon(button1, mTypedArray.getDrawable(1));
        setButtonIcon(button2, mTypedArray.getDrawable(6));
        setButtonIcon(button3, mTypedArray.getDrawable(11));

        // Text size defaults to px_34 when the attribute is absent.
        int dimenRes = res.getDimensionPixelSize(R.dimen.px_34);
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mTypedArray.getDimensionPixelSize(4, dimenRes));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mTypedArray.getDimensionPixelSize(9, dimenRes));
        button3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mTypedArray.getDimensionPixelSize(14, dimenRes));
        // The TypedArray must be recycled after the last read; no reads may follow this line.
        mTypedArray.recycle();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.three_button, this);
        button1 = (Button) findViewById(R.id.ib_tbutton1);
        button2 = (Button) findViewById(R.id.ib_tbutton2);
        button3 = (Button) findViewById(R.id.ib_tbutton3);
        bg1Layout = (FrameLayout) findViewById(R.id.bg1_layout);
        bg2Layout = (FrameLayout) findViewById(R.id.bg2_layout);
        bg3Layout = (FrameLayout) findViewById(R.id.bg3_layout);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    /**
     * A null drawable leaves the layout's own background in place.
     */
    private void setBackground(View view, Drawable drawable) {
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The icon goes on the left at its intrinsic size. A null drawable keeps any icon already set.
     */
    private void setButtonIcon(Button button, Drawable drawable) {
        if (drawable != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            button.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_44));
        }
    }

    private void setButtonTextColor(Button button, ColorStateList buttonTextColor) {
        if (buttonTextColor != null) {
            button.setTextColor(buttonTextColor);
        }
    }

    public Button getButton_1() {
        return button1;
    }

    public Button getButton_2() {
        return button2;
    }

    public Button getButton_3() {
        return button3;
    }

    public interface IOnButtonItemClick {

        /**
         * 按钮点击代理
         * @param buttonType 0为点击第一个，1为点击第二个,2为点击第三个
         */
        void onItemClick(int buttonType, Button btn, DynamicThreeButton threeButton);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/view/DynamicThreeButton");
        // Stays -1 if the clicked view is none of the three buttons.
        int buttonType = -1;
        if (v == button1) {
            buttonType = BUTTON_1;
        } else if (v == button2) {
            buttonType = BUTTON_2;
        } else if (v == button3) {
            buttonType = BUTTON_3;
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(buttonType, (Button) v, this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置第一个按钮及其背景布局的背景
     *
     * @param id 背景资源id
     */
    public void setBtn1Background(int id) {
        // Unlike the attribute path, which only sets the frame, this sets the same background on
        // both the frame and the button.
        bg1Layout.setBackgroundResource(id);
        button1.setBackgroundResource(id);
    }

    /**
     * 设置第二个按钮及其背景布局的背景
     *
     * @param id 背景资源id
     */
    public void setBtn2Background(int id) {
        bg2Layout.setBackgroundResource(id);
        button2.setBackgroundResource(id);
    }

    /**
     * 设置第三个按钮及其背景布局的背景
     *
     * @param id 背景资源id
     */
    public void setBtn3Background(int id) {
        bg3Layout.setBackgroundResource(id);
        button3.setBackgroundResource(id);
    }

    /**
     * Passing null stops callbacks, but clicks are still logged and recorded.
     */
    public void setOnButtonItemClickListener(IOnButtonItemClick listener) {
        this.itemClickListener = listener;
    }
}
