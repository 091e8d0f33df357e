/*
 * Lays out one checkbox per purchase option and wraps them left to right into rows, like a flow
 * layout built on LinearLayout. bindView creates the boxes and keeps them in an array in the same
 * order as the options, with each box tagged by its option entity. fillData then ticks the boxes
 * whose entity is in a given list, and getValus reads the ticked entities back. onMeasure and
 * onLayout share one wrapping rule: a child moves to the next row when it would pass the available
 * width, and rows beyond maxLines are hidden.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class SupplyLogisticsView extends LinearLayout {

    private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_15);
    private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_15);
    /**
     * Nothing in this class assigns it, so every row stays visible.
     */
    private int maxLines = Integer.MAX_VALUE;   // all lines in default
    private List<SupplyPurchaseOptionEntity> selectedOptions = new ArrayList<>();
    @Nullable
    private CompoundButton[] checkBoxes;

    public SupplyLogisticsView(Context context) {
        super(context);
    }

    public SupplyLogisticsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Index i of the array holds the box for option i. Each box's tag keeps its option entity, so
     * later reads need no separate mapping.
     */
    public void bindView(List<SupplyPurchaseOptionEntity> options) {
        setVisibility(VISIBLE);
        checkBoxes = new CompoundButton[options.size()];
        for (int position = 0; position < options.size(); position++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.ymt_mass_supply_logistics_item,null);
            checkBox.setText(options.get(position).option_name);
            checkBox.setChecked(false);
            checkBox.setTag(options.get(position));
            addView(checkBox);
            checkBoxes[position] = checkBox;
        }
    }

    public void fillData(List<SupplyPurchaseOptionEntity> selectedOptions) {
        // A null or empty selection leaves every box as it is. Matching uses List.contains, so it
        // follows the option entity's equals.
        if (selectedOptions == null || selectedOptions.size() <= 0) {
            return;
        }
        for (CompoundButton checkBox : checkBoxes) {
            if (selectedOptions.contains((SupplyPurchaseOptionEntity) checkBox.getTag())) {
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Returns the same list field on every call, cleared and refilled each time, so a caller
     * holding an earlier result sees it change. With no bound boxes the list is empty.
     */
    public List<SupplyPurchaseOptionEntity> getValus() {
        selectedOptions.clear();
        if (checkBoxes != null && checkBoxes.length > 0) {
            for (CompoundButton checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    selectedOptions.add((SupplyPurchaseOptionEntity) checkBox.getTag());
                }
            }
            return selectedOptions;
        }
        return selectedOptions;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        final int width = r - getPaddingRight() - l - getPaddingLeft();
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int curLine = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childBottom = curLine * childHeight + (curLine - 1) * verticalSpacing;
                int childRight = left + childWidth;
                if (childRight > width) {
                    childRight = childWidth + getPaddingLeft();
                    curLine++;
                    childBottom = curLine * childHeight + (curLine - 1) * verticalSpacing + getPaddingTop();
                }
                if (curLine > maxLines) {
                    child.setVisibility(GONE);
                }
                child.layout(childRight - childWidth, childBottom - childHeight, childRight, childBottom);
                left = childRight + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        //measure all items
        int t = 0;
        int r = 0;
        int childCount = getChildCount();
        int curLine = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (curLine > maxLines) {//hide the lines out of maxlines
                child.setVisibility(GONE);
            }
            if (child.getVisibility() != View.GONE) {
                // Zero specs are UNSPECIFIED, so each checkbox takes its natural size whatever
                // this view's width is.
                child.measure(0, 0);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                r = r + childWidth + getPaddingLeft();
                if (i < childCount - 1) {
                    r += horizontalSpacing;
                }
                t = curLine * childHeight + (curLine - 1) * verticalSpacing;
                if (r > selfWidth) {//goto next line
                    r = childWidth;
                    ++curLine;
                    if (curLine <= maxLines) {
                        t = curLine * childHeight + (curLine - 1) * verticalSpacing;
                    }
                }
            }
        }
        // Width always equals the spec's size. Height is the bottom of the last counted line plus
        // top and bottom padding.
        setMeasuredDimension(selfWidth, t + getPaddingTop() + getPaddingBottom());
    }
}
