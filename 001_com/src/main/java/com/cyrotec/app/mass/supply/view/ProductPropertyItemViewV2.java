/*
 * Lays out one option checkbox per entry in a grid sized for three per row and reports which
 * options are checked. bindData inflates a CheckBox for each option, tags it with its option
 * entity and stores it in buttons. onMeasure gives every box a third of the usable width and a
 * fixed height, and onLayout places the boxes left to right, starting a new row when a box would
 * pass the right edge. The MyItemViewApi methods let the parent form read the tagged options of
 * checked boxes, check boxes from saved options, uncheck every box, and show a centered toast.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class ProductPropertyItemViewV2 extends LinearLayout implements ProductPropertyViewV2.MyItemViewApi {
    /**
     * Pixel gaps between rows and between boxes in a row; onMeasure and onLayout both use them, so
     * their sizes and positions agree.
     */
    private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_24);
    private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_24);
    /**
     * Rows beyond this count are set GONE in measure and layout; at Integer.MAX_VALUE every row
     * shows.
     */
    private int maxRows = Integer.MAX_VALUE;
    protected String unit = "";
    /**
     * Holds one box per option in list order. It is null until bindData runs with a non-empty
     * list, and every accessor checks for that.
     */
    @Nullable
    protected CompoundButton[] buttons;
    /**
     * Reused by getValus: each call clears and refills this same list, so a list returned earlier
     * changes on the next call.
     */
    private List<PropertyOptionEntityV5> selectedValues = new ArrayList<>();

    public ProductPropertyItemViewV2(Context context) {
        this(context, null);
    }

    public ProductPropertyItemViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Adds boxes without removing existing child views, so a second call appends another set while
     * buttons then points only at the newest set.
     */
    public void bindData(@Nullable List<PropertyOptionEntityV5> list, String unit) {
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // A null or empty unit becomes the empty string before it is stored and passed to
        // getValue.
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        this.unit = unit;
        buttons = new CompoundButton[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_property_v2, null);
            checkBox.setText(list.get(i).getValue(unit));
            checkBox.setChecked(false);
            // getValus returns this tag and fillData matches against it, so it must stay the
            // option entity.
            checkBox.setTag(list.get(i));//存储模型选项
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks reported as fast repeats return before logging. CompoundButton has
                    // already toggled the checked state by the time this listener runs.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/ProductPropertyItemViewV2$1");
                    // getParent is this item view's parent. ProductPropertyViewV2 adds option
                    // groups directly as its children, and its checkSelectStatus has an empty
                    // body.
                    if (getParent() instanceof ProductPropertyViewV2) {
                        ((ProductPropertyViewV2) getParent()).checkSelectStatus();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addView(checkBox);
            buttons[i] = checkBox;
        }

    }

    @Override
    public void fillData(List<PropertyOptionEntityV5> options) {
        // Only checks boxes: a box whose option is absent keeps its state, and a null or empty
        // list changes nothing. Matching uses List.contains, so it depends on the option type's
        // equals.
        if (options == null || options.size() <= 0 || buttons == null) {
            return;
        }
        for (CompoundButton button : buttons) {
            if (options.contains(button.getTag())) {
                button.setChecked(true);
            }
        }
    }

    /**
     * 多选
     */
    @Override
    public List<PropertyOptionEntityV5> getValus() {
        selectedValues.clear();
        if (buttons != null && buttons.length > 0) {
            for (CompoundButton checkBox : buttons) {
                if (checkBox.isChecked()) {
                    selectedValues.add((PropertyOptionEntityV5) checkBox.getTag());
                }
            }
            return selectedValues;
        }
        return selectedValues;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        // This is the content width without both paddings, and a box wraps when its right edge
        // would exceed it. Example with no padding, 336-pixel boxes, 24 spacing and width 1080:
        // right edges are 336, 696 and 1056, then 1416 wraps the fourth box to row 2 at 336.
        final int width = right - getPaddingRight() - left - getPaddingLeft();
        int xPos = getPaddingLeft(); // 子View当前摆放位置的横坐标
        int row = 1;

        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            child.setVisibility(VISIBLE);// 重置之前可能被隐藏的子View
            if (child.getVisibility() == GONE)
                continue;

            final int childw = child.getMeasuredWidth();
            final int childh = child.getMeasuredHeight();

            int childRight = xPos + childw; // 右边缘坐标
            // The bottom edge of the current row is the top padding plus the heights of all rows
            // up to this one plus the gaps between them.
            int childBottom = getPaddingTop() + row * childh + (row - 1) * verticalSpacing;// 下边缘坐标
            if (childRight > width) {
                // 换行
                childRight = getPaddingLeft() + childw;
                row++;
                childBottom = getPaddingTop() + row * childh + (row - 1) * verticalSpacing;
            }

            if (row > maxRows)
                child.setVisibility(GONE);
            child.layout(childRight - childw, childBottom - childh, childRight, childBottom);
            // The next box starts one spacing past this box's right edge, including right after a
            // wrap.
            xPos = childRight + horizontalSpacing;
        }
    }


    /**
     * 根据宽度计算，每行放三个子View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        int yPos = 0;
        final int count = getChildCount();

        int lineWidth = 0;
        int row = 1;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);// 重置之前可能被隐藏的子View
            if (row > maxRows) {
                child.setVisibility(View.GONE);
            }
            if (child.getVisibility() == GONE)
                continue;

            child.measure(0, 0);
            // Every box gets the same width: the usable width minus three spacings, split three
            // ways. With width 1080, no padding and 24 spacing that is 336, and lineWidth runs
            // 360, 720, 1080, then 1416 > 1080 starts row 2, which gives three per row.
            final int itemWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalSpacing * 3) / 3;
            final int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_98);
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));

            lineWidth += (itemWidth + getPaddingLeft());
            // yPos ends as the bottom of the last row reached, so the height covers all rows. For
            // four boxes of height h, that is 2h plus one verticalSpacing.
            yPos = row * itemHeight + (row - 1) * verticalSpacing;
            if (lineWidth > width) {
                row++;
                if (row <= maxRows)
                    yPos = row * itemHeight + (row - 1) * verticalSpacing;
                lineWidth = itemWidth;
            } else {
                lineWidth += horizontalSpacing;
            }

        }

        final int h = getPaddingTop() + yPos + getPaddingBottom();// 布局总高度确定
        setMeasuredDimension(width, h);

    }

    @Override
    public void resetStatus() {
        // Unchecks every box. The parent calls this when the group's title row is clicked.
        if (buttons != null && buttons.length > 0) {
            for (CompoundButton button : buttons) {
                button.setChecked(false);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // The message appears as a centered toast, not inside this view.
        ToastUtil.showInCenter(msg);
    }
}
