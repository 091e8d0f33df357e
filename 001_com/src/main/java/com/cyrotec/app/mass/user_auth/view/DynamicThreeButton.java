/*
 * Builds a view of three buttons, each inside its own FrameLayout from view_button_three, and
 * reports their clicks through a single listener. Both constructors inflate and wire the buttons
 * in initView. The attribute constructor then styles each button from the ThreeButton styleable
 * and keeps the layout defaults wherever an attribute is absent. onClick maps the clicked button
 * to an index from 0 to 2, matching the BUTTON_INDEX constants. It passes that index, the button
 * and this view to IOnButtonItemClick.
 */
package com.cyrotec.app.mass.user_auth.view;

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
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 三个功能按钮
 */
@NBSInstrumented
public class DynamicThreeButton extends FrameLayout implements View.OnClickListener {
    private Button button1;
    private Button button2;
    private Button button3;
    private FrameLayout frameLayout1;
    private FrameLayout frameLayout2;
    private FrameLayout frameLayout3;

    /**
     * Indexes passed to onButtonItemClick: button1 is 0, button2 is 1, button3 is 2.
     */
    public static final int BUTTON_INDEX_1 = 0;
    public static final int BUTTON_INDEX_2 = 1;
    public static final int BUTTON_INDEX_3 = 2;
    @Nullable
    private IOnButtonItemClick itemClickListener;

    public DynamicThreeButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // These params suit a view created in code; a parent that adds this view with its own
        // params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(getContext(), R.layout.view_button_three, this);
        button1 = findViewById(R.id.button_1);
        button2 = findViewById(R.id.button_2);
        button3 = findViewById(R.id.button_3);
        frameLayout1 = findViewById(R.id.frame_1);
        frameLayout2 = findViewById(R.id.frame_2);
        frameLayout3 = findViewById(R.id.frame_3);
        // All three buttons share this view as their click listener, and onClick tells them apart
        // by reference.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    public DynamicThreeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        // Layout previews stop here and show the inflated layout without any styled attributes.
        if (isInEditMode()) {
            return;
        }

        Resources res = context.getResources();

        // Each button reads its own fixed styleable indices. For button1, text, text color, frame
        // background, icon and text size come from 2, 3, 0, 1 and 4. The same pattern shifted by 5
        // and by 10 serves button2 and button3.
        TypedArray a = context.obtainStyledAttributes(attrs, com.cyrotec.app.mass.R.styleable.ThreeButton);
        button1.setText(a.getText(2));
        button2.setText(a.getText(7));
        button3.setText(a.getText(12));
        setButtonTextColor(button1, a.getColorStateList(3));
        setButtonTextColor(button2, a.getColorStateList(8));
        setButtonTextColor(button3, a.getColorStateList(13));
        setViewBackground(frameLayout1, a.getDrawable(0));
        setViewBackground(frameLayout2, a.getDrawable(5));
        setViewBackground(frameLayout3, a.getDrawable(10));
        setButtonIcon(button1, a.getDrawable(1));
        setButtonIcon(button2, a.getDrawable(6));
        setButtonIcon(button3, a.getDrawable(11));
        int defaultTextSize = res.getDimensionPixelSize(R.dimen.px_34);
        // A button whose size attribute is absent falls back to px_34.
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(4, defaultTextSize));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(9, defaultTextSize));
        button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(14, defaultTextSize));
        // Recycling comes last because the TypedArray must not be read after recycle.
        a.recycle();
    }


    private void setViewBackground(View view, Drawable drawable) {
        if (drawable != null) {
            // A null drawable leaves the background from the inflated layout unchanged;
            // setButtonIcon and setButtonTextColor use the same null check to keep layout
            // defaults.
            view.setBackgroundDrawable(drawable);
        }
    }

    private void setButtonIcon(Button button, Drawable drawable) {
        if (drawable != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The icon goes on the left, with px_44 of padding between it and the text.
            button.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_44));
        }
    }

    private void setButtonTextColor(Button button, ColorStateList tintList) {
        if (tintList != null) {
            button.setTextColor(tintList);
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

    @Override
    public void onClick(View view) {
        // A fast repeat returns before onClickEventEnter, so the enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/DynamicThreeButton");
        // The index stays -1 for any view other than the three buttons.
        int itemIndex = -1;
        if (view == button1) {
            itemIndex = 0;
        } else if (view == button2) {
            itemIndex = 1;
        } else if (view == button3) {
            itemIndex = 2;
        }
        if (itemClickListener != null) {
            itemClickListener.onButtonItemClick(itemIndex, (Button) view, this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Each setBtnBackground method applies one resource to both the frame and its button, so the
     * two match after the call.
     */
    public void setBtn1Background(int id) {
        frameLayout1.setBackgroundResource(id);
        button1.setBackgroundResource(id);
    }

    public void setBtn2Background(int id) {
        frameLayout2.setBackgroundResource(id);
        button2.setBackgroundResource(id);
    }

    public void setBtn3Background(int id) {
        frameLayout3.setBackgroundResource(id);
        button3.setBackgroundResource(id);
    }

    public interface IOnButtonItemClick {
        /**
         * @param index          button的坐标index，从0开始
         * @param clickedButton  被点击了的button
         * @param buttonItemView DynamicThreeButton
         */
        void onButtonItemClick(int index, Button clickedButton, DynamicThreeButton buttonItemView);
    }

    public void setOnButtonItemClickListener(IOnButtonItemClick listener) {
        this.itemClickListener = listener;
    }
}
