/*
 * Lays out a group of option buttons, one per PropertyOptionEntityV5, as a grid of three
 * fixed-size cells per row. bindData inflates one button per option and stores the option as its
 * tag. fillData checks the buttons whose tag equals a given option, getValus reads the checked
 * ones back, and resetStatus clears them. onMeasure gives every child the same exact size and adds
 * up row heights, and onLayout places children left to right, wrapping when a row runs out of
 * width. Each button click asks the group's parent to check the selection state, but only when
 * that parent is a ProductPropertyViewV2.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * V5 指定属性只能单选
 */
public class ProductPropertyItemRadioGroupV2 extends RadioGroup implements ProductPropertyViewV2.MyItemViewApi {


    private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_24);
    private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_24);
    private int maxRows = Integer.MAX_VALUE;
    @Nullable
    private CompoundButton[] buttons;

    /**
     * Reused by every getValus call, so a list returned earlier is cleared and refilled by the
     * next call.
     */
    private List<PropertyOptionEntityV5> selectedValues = new ArrayList<>();

    public ProductPropertyItemRadioGroupV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setId(R.id.product_property_radio_group_v2);
    }

    /**
     * This constructor sets neither the centered gravity nor the fixed id that the attribute
     * constructor applies.
     */
    public ProductPropertyItemRadioGroupV2(Context context) {
        super(context);
    }

    public void bindData(List<PropertyOptionEntityV5> extendCorrelationEntities, String mode) {
        // A null or empty list hides the group and leaves buttons as it was.
        if (extendCorrelationEntities == null || extendCorrelationEntities.size() <= 0) {
            setVisibility(GONE);
            return;
        } else
            setVisibility(VISIBLE);
        if (TextUtils.isEmpty(mode)) {
            mode = "";
        }

        // New buttons are appended after any children already present, while buttons is replaced
        // and refers only to this call's buttons.
        buttons = new CompoundButton[extendCorrelationEntities.size()];
        for (int i = 0; i < extendCorrelationEntities.size(); i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(this.getContext()).inflate(R.layout.ymt_product_property_view_v2_item_third, this, false);
            button.setText(extendCorrelationEntities.get(i).getValue(mode));
            button.setChecked(false);//默认都false
            button.setTag(extendCorrelationEntities.get(i));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//屏蔽快速点击
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v,"com/cyrotec/app/mass/supply/view/ProductPropertyItemRadioGroupV2$1");
                    // The anonymous listener has no parent of its own, so getParent is the group's
                    // parent, and the status check reaches ProductPropertyViewV2 only when it
                    // holds this group directly.
                    if (getParent() instanceof ProductPropertyViewV2) {
                        ((ProductPropertyViewV2) getParent()).checkSelectStatus();
                    }
                    NBSActionInstrumentation.onClickEventExit();

                }
            });
            addView(button);
            buttons[i] = button;
        }

    }

    @Override
    public void fillData(List<PropertyOptionEntityV5> datas) {
        if (datas == null || datas.size() <= 0 || buttons == null) {
            return;
        }
        for (CompoundButton button : buttons) {
            // contains compares with equals, so matching depends on how PropertyOptionEntityV5
            // defines equality; buttons that do not match keep their current state.
            if (datas.contains((PropertyOptionEntityV5) button.getTag())) {
                button.setChecked(true);
            }
        }
    }


    @Override
    public List<PropertyOptionEntityV5> getValus() {
        selectedValues.clear();
        if (buttons == null || buttons.length <= 0) {
            return selectedValues;
        }
        for (CompoundButton button : buttons) {
            if (button.isChecked()) {
                selectedValues.add((PropertyOptionEntityV5) button.getTag());
            }
        }

        return selectedValues;

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // Usable width inside the paddings, in the same coordinates as columns, which starts at
        // the left padding.
        int columnsTotal = r - getPaddingRight() - l - getPaddingLeft();
        int columns = getPaddingLeft();
        int rows = 1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each pass makes every child visible again, so only the maxRows check below decides
            // what is hidden.
            child.setVisibility(VISIBLE);
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int temp = columns + width;
                // vTemp is the bottom edge of the current row: with no top padding, spacing 24 and
                // children 98 high, row 2 ends at 24 + 2 * 98 = 220, so its children span 122 to
                // 220.
                int vTemp = getPaddingTop() + verticalSpacing * (rows - 1) + rows * height;
                if (temp > columnsTotal) {
                    temp = getPaddingLeft() + width;
                    rows++;
                    vTemp = getPaddingTop() + verticalSpacing * (rows - 1) + rows * height;
                }
                if (rows > maxRows) {
                    child.setVisibility(GONE);

                }
                child.layout(temp - width, vTemp - height, temp, vTemp);
                columns = temp + horizontalSpacing;
            }
        }


    }

    /**
     * 计算此View内部的所有子View的w,h
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);


        int height = 0;
        int width = 0;
        int rows = 1;

        //循环measure每一个childView
        int childCount = getChildCount();
        View childView = null;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            //VISIBLE 显示的
            childView.setVisibility(VISIBLE);
            //超过最大行数则隐藏
            if (rows > maxRows) {
                childView.setVisibility(GONE);
            }
            //只有当前的childView显示的时候 才进行其的measure与相关的计算
            if (childView.getVisibility() != GONE) {

                //每行三个
                int measureWidth = (maxWidth - getPaddingLeft() - getPaddingRight() - horizontalSpacing * 3) / 3;
                int measureHeight = getResources().getDimensionPixelSize(R.dimen.px_98);
                childView.measure(
                        MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));

                // With those numbers width runs 309, 333, 642, 666, 975, 999. The fourth child
                // brings it to 1308 > 1000, so it starts row 2 and width resets to 309 without
                // spacing, which keeps three per row.
                width += measureWidth + getPaddingLeft();
                // Height uses the row count from before any wrap; the wrap branch then recomputes
                // it for the new row while that row is within maxRows.
                height = verticalSpacing * (rows - 1) + rows * measureHeight;
                if (width > maxWidth) {
                    rows++;
                    width = measureWidth;
                    if (rows <= maxRows) {
                        height = rows * measureHeight + verticalSpacing * (rows - 1);
                    }
                } else {
                    width += horizontalSpacing;
                }

            }
        }
        height = height + (getPaddingTop() + getPaddingBottom());
        // The measured width is always the full size from the spec, whatever the spec's mode.
        setMeasuredDimension(maxWidth, height);


    }


    @Override
    public void resetStatus() {
        if (buttons != null && buttons.length > 0) {
            for (CompoundButton button : buttons) {
                button.setChecked(false);
            }
        }

    }


    @Override
    public void showError(String error) {
        ToastUtil.showInCenter(error);
    }

}
