/*
 * A wrapping set of tag check boxes used as one item of ServiceCapacityOptionsView. bindData
 * builds one styled CheckBox per tag entity and stores the entity as that box's tag. The
 * MyItemViewApi methods read, clear or restore the checked state through those tags. onMeasure and
 * onLayout replace LinearLayout's single-row layout with a flow layout: each row fills left to
 * right, and a new row starts when the next child would pass the available width. The checkBoxes
 * array is the shared state, and it stays null until bindData runs with a non-empty list.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceCapacityOptionCheckBoxes extends LinearLayout implements ServiceCapacityOptionsView.MyItemViewApi {

    private int verticalSpacing;
    private int horizontalSpacing;
    private int maxRows;
    /**
     * Holds the boxes added by the latest non-empty bindData, in tag order.
     */
    private CompoundButton[] checkBoxes;

    public ServiceCapacityOptionCheckBoxes(Context context) {
        this(context, null);
    }

    public ServiceCapacityOptionCheckBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalSpacing =(int) getResources().getDimension(R.dimen.px_15);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.px_15);
        // There is no row limit by default, so the hiding branches in onMeasure and onLayout only
        // act when rowCount passes this value.
        maxRows = Integer.MAX_VALUE;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void bindData(String tId, List<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> mTags) {
        // A null or empty tag list hides the whole view and leaves checkBoxes and the existing
        // children as they were.
        if (mTags == null || mTags.size() <= 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // A new array replaces the previous one, so the API methods below see only the boxes from
        // this call.
        checkBoxes = new CompoundButton[mTags.size()];
        for (int i = 0; i < mTags.size(); i++) {

            CheckBox itemCheckButton = new CheckBox (getContext());

            itemCheckButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px_120), ViewGroup.LayoutParams.WRAP_CONTENT));
            itemCheckButton.setPadding(getResources().getDimensionPixelOffset(R.dimen.px_25), getResources().getDimensionPixelOffset(R.dimen.px_15),
                    getResources().getDimensionPixelOffset(R.dimen.px_25), getResources().getDimensionPixelOffset(R.dimen.px_15));
            itemCheckButton.setText(mTags.get(i).tag_name);
            itemCheckButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
            itemCheckButton.setTextColor(getResources().getColorStateList(R.color.property_btn_selector));
            itemCheckButton.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
            itemCheckButton.setChecked(false);
            // The entity is kept as the tag, so getValues and fillSelectedData map a box back to
            // its data without a separate index.
            itemCheckButton.setTag(mTags.get(i));
            // An empty StateListDrawable replaces the default check mark, so the checked state
            // shows only through the background and text colour selectors.
            itemCheckButton.setButtonDrawable(new StateListDrawable());
            itemCheckButton.setOnClickListener(new ServiceCapacityOptionCheckBoxes$1(this, tId));

            addView(itemCheckButton);

            checkBoxes[i] = itemCheckButton;
        }
    }

    /**
     * @see ServiceCapacityOptionsView.MyItemViewApi#getValues()
     */
    @Override
    public ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> getValues() {
        // This stays null when nothing is checked, so callers get null rather than an empty list.
        // When boxes are checked, the result follows the tag order from bindData.
        ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> selected = null;

        if (checkBoxes != null && checkBoxes.length > 0) {
            for (CompoundButton checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    if (selected == null) {
                        selected = new ArrayList<>();
                    }
                    selected.add((ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity) checkBox.getTag());
                }
            }
        }
        return selected;
    }

    /**
     * @see ServiceCapacityOptionsView.MyItemViewApi#resetStatus()
     */
    @Override
    public void resetStatus() {
        // This only unchecks the boxes, which stay in place, and getValues then returns null.
        if (this.checkBoxes != null && this.checkBoxes.length > 0) {
            for (CompoundButton checkBox : checkBoxes) {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void fillSelectedData(List<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> selectedEntity) {
        // Nothing happens before bindData or when the selection is null or empty. Boxes not in the
        // list keep their current state rather than being unchecked.
        if (selectedEntity == null || selectedEntity.size() == 0 || checkBoxes == null) {
            return;
        }
        for (CompoundButton checkBox : checkBoxes) {
            // Matching relies on the entity's equals, so the given entities must equal the ones
            // stored as tags.
            if (selectedEntity.contains((ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity) checkBox.getTag())) {
                checkBox.setChecked(true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Simulates the flow layout to find the height. Take padding 0, a 400px width, 120px
        // children and 15px spacing. After each child, lastWidth becomes 135, then 270, then 405.
        // The fourth child brings it to 525, which passes 400, so that child starts row 2 with
        // lastWidth 135.
        int lastWidth = getPaddingLeft();
        //获取最大宽度
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int rowCount = 1;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Visibility is reset on every pass, so a child hidden by an earlier row limit can
            // reappear when the width changes.
            child.setVisibility(View.VISIBLE);
            if (rowCount > maxRows) {
                child.setVisibility(View.GONE);
            }
            // child gone, skip
            if (child.getVisibility() != View.GONE) {
                // Both zero specs mean UNSPECIFIED with size 0, so each child reports its
                // unconstrained content size, and the layout params set in bindData are not
                // consulted here.
                child.measure(0, 0);
                //获取child的实际宽高
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();

                lastWidth = lastWidth + cWidth;

                // The height assumes every row is as tall as the current child. With 50px children
                // and 15px vertical spacing, two rows give 2*50 + 15 = 115.
                height = rowCount * cHeight + (rowCount - 1) * verticalSpacing;
                //根据lastWidth与最大宽度比较判断是否需要换行
                if (lastWidth > maxWidth - getPaddingLeft() - getPaddingRight()) {
                    // The wrapped child opens the next row, so lastWidth restarts from the left
                    // padding plus that child's width.
                    rowCount++;
                    if (rowCount <= maxRows) {
                        // recalculate height for the new line
                        height = rowCount * cHeight + (rowCount - 1) * verticalSpacing;
                    }

                    // reset lastWidth after add a new line
                    lastWidth = getPaddingLeft() + cWidth;
                }
                // 累加间距
                lastWidth += horizontalSpacing;
            }
        }
        // The height adds the top and bottom padding to the total of the rows.
        height += getPaddingTop() + getPaddingBottom();
        // The width is always the size from the spec, whatever its mode.
        setMeasuredDimension(maxWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        //获取可用宽度
        int parentWidth = r - getPaddingRight() - l - getPaddingLeft();
        int lastWidth = getPaddingLeft();
        int lastHeight = getPaddingTop();
        int height = lastHeight;
        int rowCount = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            // child gone, skip
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // r1 and b1 are the child's right and bottom edges if it stays in the current row.
                int r1 = lastWidth + childWidth;
                int b1 = rowCount * childHeight + (rowCount - 1) * verticalSpacing;

                // Same wrap rule as onMeasure: in the 400px example, the fourth 120px child would
                // end at 525, so it moves to the left edge of row 2.
                if (r1 > parentWidth) {
                    // width too large, wrap line
                    r1 = getPaddingLeft() + childWidth;
                    rowCount++;
                    // After a wrap, the bottom edge adds the top padding held in height to the
                    // rows above and this child's height.
                    b1 = height + rowCount * childHeight + (rowCount - 1) * verticalSpacing;

                }

                // limit max lines
                if (rowCount > maxRows) {
                    // Children beyond maxRows are hidden but still receive the layout call below.
                    child.setVisibility(View.GONE);
                }

                // Left and top come from subtracting the measured size from the edges, and the
                // next child starts one horizontalSpacing after r1.
                child.layout(r1 - childWidth, b1 - childHeight, r1, b1);
                lastWidth = r1 + horizontalSpacing;

            }
        }
    }

}
