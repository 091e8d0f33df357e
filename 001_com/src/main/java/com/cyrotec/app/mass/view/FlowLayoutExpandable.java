/*
 * Lays out check boxes left to right in wrapping rows, with an "all" box at index 0. Checking
 * "all" clears the other boxes, and checking any other box clears "all". onMeasure hides children
 * beyond maxRaw rows and takes its height from the rows it keeps. When onLayout reaches a row past
 * the limit, it puts a "more" box in the slot of the last box shown. Clicking "more" lifts the
 * limit and removes that box. The limit applies only after setMaxRaw, because init leaves it
 * unbounded.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.DisplayUtil;

/**
 * 可限制显示行数的流式复选框布局，第一个按钮为“全部”
 */
public class FlowLayoutExpandable extends ViewGroup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Gap in pixels, converted from 5dp, used both between boxes in a row and between rows.
     */
    private int MARGIN = DisplayUtil.dpToPx(5.0F);
    private CheckBox addMoreButton;
    private CheckBox noneButton;
    private Context context;
    /**
     * 最大显示行数
     */
    private int maxRaw = Integer.MAX_VALUE;
    /**
     * Set once the "more" box has been inserted, so later layout passes do not insert it again;
     * only resetMaxRaw clears it.
     */
    private Boolean isHasAddMoreBtn=false;

    public FlowLayoutExpandable(Context context) {
        super(context);
        init(context);
    }

    public FlowLayoutExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The "all" box is checked before it is added, so there are no other children yet for its
        // listener to clear.
        noneButton = (CheckBox) View.inflate(context,R.layout.property_checkbox,null);
        noneButton.setText(YMTApp.getApp().getMutableString(R.string.all));
        noneButton.setOnCheckedChangeListener(this);
        noneButton.setChecked(true);
        // The two-argument addView is not overridden here, which is why the listener is set on the
        // box directly above.
        addView(noneButton,0);
        resetMaxRaw();
    }

    public void addMore(){
        maxRaw =Integer.MAX_VALUE;
        this.removeView(addMoreButton);
        invalidate();
    }

    @Override
    public void addView(View child) {
        // Every check box added through this method gets this class as its change listener, so
        // checking it clears the "all" box.
        if(child instanceof CheckBox){
            CheckBox checkBox=(CheckBox)child;
            checkBox.setOnCheckedChangeListener(this);
        }
        super.addView(child);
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
            // Each pass first makes every child visible again, so a raised maxRaw brings back
            // boxes that an earlier pass hid.
            child.setVisibility(VISIBLE);
            // The test uses the row count from before this child is placed, so the child that
            // first wraps past the limit is still measured and only later ones are hidden.
            if(raw>maxRaw)child.setVisibility(GONE);
            if (child.getVisibility() == GONE)
                continue;
            // 测量每一个child的宽和高
            child.measure(0, 0);
            int child_width = child.getMeasuredWidth();
            int child_height = child.getMeasuredHeight();

            width_raw += child_width; // 叠加宽度

            // Example with sizeWidth 300, boxes 100 wide and 40 high, MARGIN 10, no padding and
            // maxRaw 1: running widths are 100, 110, 210, 220, then 320 wraps to row 2. Height
            // stays 40 because row 2 is past the limit, and the fourth box is hidden.
            height = raw * child_height + (raw - 1) * MARGIN;


            if (width_raw > sizeWidth) {
                // The wrapped child starts the new row's running width, and the left padding is
                // added to it.
                width_raw = child_width + getPaddingLeft();
                raw++;
                if (raw <= maxRaw) {
                    height = raw * child_height + (raw - 1) * MARGIN + getPaddingTop();
                }
            }

            width_raw += MARGIN;
        }

        /**
         * 宽度直接使用父容器给出的值，高度为计算出的值
         */
        setMeasuredDimension(sizeWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Rows wrap once a child's right edge passes r minus three gaps.
        int width = r-MARGIN*3;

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
            int bottom = raw * childHeight + (raw - 1) * MARGIN;

            // 如果需要换行
            if (right > width) {
                left = getPaddingLeft(); // 重置left（开头的距离）
                right = childWidth + left;
                raw++;
                bottom = getPaddingTop() + raw * childHeight + (raw - 1) * MARGIN;
            }
            if (raw > maxRaw) {
                // 被折叠的部分中有选中项时不再折叠
                boolean isHaveChecked = false;
                // Every child from here on is cast to CheckBox, so all children must be check
                // boxes.
                for (int k = i; k < childCount; k++) {
                    if (((CheckBox) getChildAt(k)).isChecked()) {
                        isHaveChecked = true;
                        break;
                    }
                }
                if (isHaveChecked) {
                    // Rather than hide a checked box, the limit is lifted, so the next measure
                    // pass shows every row.
                    maxRaw = Integer.MAX_VALUE;
                }
                if(!isHasAddMoreBtn && !isHaveChecked){
                    isHasAddMoreBtn=true;
                    // The "more" box takes the bounds and index of the last box kept within the
                    // limit, and that box is hidden. The insertion shifts the following children
                    // up by one index.
                    addMoreButton.layout(getChildAt(i - 1).getLeft(),getChildAt(i - 1).getTop(),getChildAt(i -1).getRight(),getChildAt(i - 1).getBottom());
                    getChildAt(i - 1).setVisibility(GONE);
                    addView(addMoreButton,i - 1);
                }
            }
            child.layout(right - childWidth, bottom - childHeight, right, bottom);
            left = right+MARGIN;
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

    public void resetMaxRaw(){
        maxRaw =Integer.MAX_VALUE;
        isHasAddMoreBtn=false;
        // A new "more" box is inflated on each call, so the one removed by addMore is not reused.
        addMoreButton = (CheckBox)View.inflate(context,R.layout.property_checkbox,null);
        addMoreButton.setText(YMTApp.getApp().getMutableString(R.string.more));
        addMoreButton.setOnClickListener(this);
    }

    /**
     * Lifts the limit but, unlike addMore, leaves the "more" box among the children.
     */
    public void releaseLimitRaw(){
        maxRaw =Integer.MAX_VALUE;
        invalidate();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        // Each box unchecked by this branch comes back here with check false and matches no
        // branch.
        if (compoundButton == noneButton && check) {
            if (checkAllBtnListener != null) {
                checkAllBtnListener.getCheckAllBtn(check);
            }
            int childCount = getChildCount();
            for (int i = 1; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof CheckBox) {
                    ((CheckBox) child).setChecked(false);
                }
            }
        } else if (compoundButton == noneButton && !check) {
            if (checkAllBtnListener != null) {
                checkAllBtnListener.getCheckAllBtn(check);
            }

        } else if (compoundButton != noneButton && compoundButton != addMoreButton && check) {
            // Unchecking "all" re-enters this method, which tells the listener false.
            noneButton.setChecked(false);
        }
    }


    private OnCheckAllBtnListener checkAllBtnListener;

    public interface OnCheckAllBtnListener {
        void getCheckAllBtn(boolean check);
    }

    public void setOnCheckAllBtnListener(OnCheckAllBtnListener onCheckAllBtnListener) {
        this.checkAllBtnListener = onCheckAllBtnListener;
        if (noneButton != null) {
            // If the box was checked, unchecking it fires onCheckedChanged, so the new listener is
            // told false right away.
            noneButton.setChecked(false);
        }
    }
}
