/*
 * Lays out radio buttons of a RadioGroup in wrapping rows. MARGIN_W separates buttons and MARGIN_H
 * separates rows, and the horizontal gap counts only where it fits inside the padded width.
 * onMeasure hides buttons beyond maxRaw rows and adds top and bottom padding to the height. When
 * onLayout reaches a row past the limit, it puts a "more" button in place of the last button
 * shown. resetMaxRaw must run before such a layout, since it sets the limit to 2 and creates that
 * button; clicking the button lifts the limit.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.DisplayUtil;

/**
 * 可限制显示行数的流式单选按钮组
 */
public class FlowRadioGroup extends RadioGroup implements View.OnClickListener {
    /**
     * Vertical gap between rows in pixels, from 10dp; MARGIN_W is the horizontal gap, from 6dp.
     */
    private int MARGIN_H = DisplayUtil.dpToPx(10.0F);
    private int MARGIN_W = DisplayUtil.dpToPx(6.0F);
    private RadioButton addMoreButton;
    /**
     * 最大显示行数
     */
    private int maxRaw = Integer.MAX_VALUE;
    /**
     * Stops onLayout from inserting the "more" button twice; only resetMaxRaw clears it.
     */
    private Boolean isHasAddMoreBtn=false;

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lifts the limit and removes the "more" button, leaving isHasAddMoreBtn set.
     */
    public void addMore(){
        maxRaw =Integer.MAX_VALUE;
        this.removeView(addMoreButton);
        invalidate();
    }

    /**
     * 负责设置子控件的测量模式和大小 根据所有子控件设置自己的宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得它的父容器为它设置的大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        /**
         * 记录当前行已占用的宽度
         */
        int width_raw = 0;
        int childCount = getChildCount();
        int raw=1;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if(raw>maxRaw)child.setVisibility(GONE);
            if (child.getVisibility() == GONE)
                continue;
            // 测量每一个child的宽和高
            child.measure(0, 0);
            int child_width = child.getMeasuredWidth();
            int child_height = child.getMeasuredHeight();

            width_raw += child_width; // 叠加宽度

            height = raw * child_height + (raw - 1) * MARGIN_H;


            // Example with sizeWidth 300, padding 10 on each side, buttons 90 wide and a gap of 8:
            // running widths are 90, 98, 188, 196, then 286. Adding the 20 of padding exceeds 300,
            // so the third button wraps.
            if (width_raw + getPaddingLeft() + getPaddingRight() > sizeWidth) {
                width_raw = child_width;
                raw++;
                if (raw <= maxRaw) {
                    height = raw * child_height + (raw - 1) * MARGIN_H;
                }
            }
            // The gap is added only while it still fits in the row; otherwise the next button is
            // tested without it.
            if(MARGIN_W+ width_raw + getPaddingLeft() + getPaddingRight() <= sizeWidth){
                width_raw += MARGIN_W;
            }
        }

        /**
         * 宽度直接使用父容器给出的值，高度为计算出的值加上下内边距
         */
        setMeasuredDimension(sizeWidth, getPaddingTop() + getPaddingBottom() + height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Content width inside the padding, since r - l is this view's own width.
        int width = r - getPaddingRight() - l - getPaddingLeft();

        int left = getPaddingLeft();
        int raw=1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (child.getVisibility() == GONE)
                continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int right = left + childWidth;
            int bottom = raw * childHeight + (raw - 1) * MARGIN_H;

            // 如果需要换行
            if (right - getPaddingLeft() > width) {
                left = getPaddingLeft(); // 重置left（开头的距离）
                right = childWidth + left;
                raw++;
                bottom = getPaddingTop() + raw * childHeight + (raw - 1) * MARGIN_H;
            }
            // Unlike onMeasure, this pass also hides the child that first crosses the limit, after
            // the "more" button has taken the slot of the button before it.
            if (raw > maxRaw) {
                if(!isHasAddMoreBtn){
                    isHasAddMoreBtn=true;
                    // The "more" button takes the previous button's bounds and index, and that
                    // button is hidden. The insertion shifts the later children by one index.
                    addMoreButton.layout(getChildAt(i - 1).getLeft(),getChildAt(i - 1).getTop(),getChildAt(i -1).getRight(),getChildAt(i - 1).getBottom());
                    getChildAt(i - 1).setVisibility(GONE);
                    addView(addMoreButton,i - 1);
                }
                child.setVisibility(GONE);
            }

            child.layout(right - childWidth, bottom - childHeight, right, bottom);
            // As in onMeasure, the gap is skipped when it would pass the content width.
            if(MARGIN_W + right <= width ){
                left = right + MARGIN_W ;
            }else{
                left = right;
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if(view==addMoreButton){

            addMore();
        }
    }

    public int getMaxRaw() {
        return maxRaw;
    }

    /**
     * Only stores the limit; it takes effect on the next measure and layout pass.
     */
    public void setMaxRaw(int maxRaw) {
        this.maxRaw = maxRaw;
    }

    /**
     * Lifts the limit without removing the "more" button.
     */
    public void releaseLimitRaw(){
        maxRaw =Integer.MAX_VALUE;
        invalidate();
    }

    public void resetMaxRaw(){
        // The limit resets to two rows, not to unlimited, and a fresh "more" button is inflated
        // with this class as its click listener.
        maxRaw =2;
        isHasAddMoreBtn=false;
        addMoreButton = (RadioButton) View.inflate(getContext(), R.layout.view_radio_button,null);
        addMoreButton.setText(YMTApp.getApp().getMutableString(R.string.more));
        addMoreButton.setOnClickListener(this);
    }
}
