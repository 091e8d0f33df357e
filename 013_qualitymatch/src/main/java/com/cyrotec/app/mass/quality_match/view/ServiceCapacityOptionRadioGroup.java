/*
 * Single-choice group of tag buttons for one service-capacity section, laid out in wrapping rows
 * rather than RadioGroup's single line. bindData creates one styled RadioButton per tag, stores
 * the tag entity on the button and keeps the buttons in an array that getValues, resetStatus and
 * fillSelectedData read back. onMeasure and onLayout both walk the children left to right and
 * start a new row when the next button would pass the available width. Buttons on rows beyond
 * maxRows are hidden.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceCapacityOptionRadioGroup extends RadioGroup implements
		ServiceCapacityOptionsView.MyItemViewApi {

	/**
	 * Null until bindData receives a non-empty list; index i holds the button built for element i
	 * of that list.
	 */
	private CompoundButton[] buttons;

	private int verticalSpacing = (int) this.getResources().getDimension(
			R.dimen.px_15);
	private int horizontalSpacing = (int) this.getResources().getDimension(
			R.dimen.px_15);
	/**
	 * With Integer.MAX_VALUE no row is ever hidden; a smaller value makes both layout passes set
	 * buttons on later rows to GONE.
	 */
	private int maxRows = Integer.MAX_VALUE;

	public ServiceCapacityOptionRadioGroup(Context context) {
		super(context);
	}

	public ServiceCapacityOptionRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor centers the children; the one-argument constructor, which
		// ServiceCapacityOptionsView uses, keeps the default gravity.
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void bindData(final String sectionName,
			List<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> data) {
		// A null or empty list only hides the group, leaving the buttons array and any existing
		// children as they were.
		if (data != null && data.size() > 0) {
			this.setVisibility(VISIBLE);
			// Buttons are added, not replaced: a second call appends another set of children while
			// the array then holds only the newest set.
			buttons = new CompoundButton[data.size()];
			for (int i = 0; i < data.size(); i++) {
				RadioButton rbSelect = new RadioButton(getContext());
				rbSelect.setLayoutParams(new LinearLayout.LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px_120),
						LinearLayout.LayoutParams.WRAP_CONTENT));
				rbSelect.setPadding(getResources().getDimensionPixelOffset(
						R.dimen.px_25), getResources()
						.getDimensionPixelOffset(R.dimen.px_15), getResources()
						.getDimensionPixelOffset(R.dimen.px_25), getResources()
						.getDimensionPixelOffset(R.dimen.px_15));
				rbSelect.setText(data.get(i).tag_name);
				rbSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.px_28));
				rbSelect.setTextColor(getResources().getColorStateList(
						R.color.property_btn_selector));
				rbSelect.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
				rbSelect.setChecked(false);
				// The tag entity travels with the button; getValues returns it and
				// fillSelectedData matches against it.
				rbSelect.setTag(data.get(i));
				// An empty StateListDrawable removes the radio circle, so the selector background
				// is the only sign of the checked state.
				rbSelect.setButtonDrawable(new StateListDrawable());
				// Each button gets its own listener carrying the section name for the statistic;
				// RadioButton itself toggles the checked state on click.
				rbSelect.setOnClickListener(new ServiceCapacityOptionRadioGroup$1(this, sectionName));
				addView(rbSelect);
				buttons[i] = rbSelect;
			}
		} else {
			this.setVisibility(GONE);
		}
	}

	@Override
	public ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> getValues() {
		// Stays null when nothing is checked, and callers must test for null. The list is created
		// at most once, so only the first checked button is added.
		ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> tags = null;
		if (buttons != null && buttons.length > 0) {
			for (CompoundButton button : buttons) {
				if (button.isChecked() && tags == null) {
					tags = new ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity>();
					tags.add((ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity) button
							.getTag());
				}
			}
		}
		return tags;
	}

	@Override
	public void resetStatus() {
		if (buttons != null && buttons.length > 0) {
			for (CompoundButton button : buttons) {
				// Unchecks each button one by one; before bindData the array is null and nothing
				// happens.
				button.setChecked(false);
			}
		}
	}

	/**
	 * Does nothing until bindData has run with a non-empty list, since buttons is null before
	 * then. Matching relies on the tag entity's equals(), and RadioGroup leaves only the last
	 * matched button checked.
	 */
	@Override
	public void fillSelectedData(
			List<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> data) {
		if (data != null && data.size() != 0 && buttons != null) {
			for (CompoundButton button : buttons) {
				if (data.contains(button.getTag())) {
					button.setChecked(true);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The group always takes the full width from the spec, whatever its mode; only the height
		// is computed.
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec); // 宽度
		int count = getChildCount();
		int curW = getPaddingLeft();
		int curRows = 1;
		int curH = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Visibility is reset on every pass so that a larger maxRows brings hidden buttons
			// back.
			child.setVisibility(View.VISIBLE);
			if (curRows > maxRows)
				child.setVisibility(View.GONE);

			if (child.getVisibility() != GONE) {
				// Passing 0 for both specs means UNSPECIFIED, so each button reports its natural
				// size and the layout params set in bindData are not applied here.
				child.measure(0, 0);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();

				curW += childWidth + horizontalSpacing;
				// Each row is taken to be as tall as the current child: with child height 60 and
				// spacing 15, row 3 gives 60*3 + 15*2 = 210.
				curH = childHeight * curRows + verticalSpacing * (curRows - 1);

				// The trailing spacing is removed before comparing. With no padding, an inner
				// width of 600 and buttons 190 wide with spacing 15, three buttons give 615 - 15 =
				// 600 and fit. A fourth gives 805, so it wraps and curW restarts at 205.
				if (curW - horizontalSpacing > parentWidth - getPaddingLeft() - getPaddingRight()) {
					curRows++;
					if (curRows <= maxRows)
						curH = childHeight * curRows + verticalSpacing
								* (curRows - 1);
					// the wrapped child starts the next row
					curW = getPaddingLeft() + childWidth + horizontalSpacing;
				}
			}
		}

		// The height is the vertical padding plus the row height from the last visible child; with
		// no children curH stays 0.
		setMeasuredDimension(parentWidth,
				getPaddingTop() + getPaddingBottom() + curH);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();

		// Inner width of the group; each child's right edge is compared with it to decide when to
		// wrap.
		int parentWidth = r - getPaddingRight() - l - getPaddingLeft();
		int curW = getPaddingLeft();
		int curRows = 1;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			if (child.getVisibility() != GONE) {
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();

				int right = curW + width;
				// With height 60 and spacing 15, row 1 ends at 60 and a wrapped row 2 ends at
				// paddingTop + 60*2 + 15 = paddingTop + 135.
				int bottom = curRows * height + verticalSpacing * (curRows - 1);
				// A child that doesn't fit starts the next row at the left padding; the check runs
				// once, so a child wider than the row still overflows it.
				if (right > parentWidth) {
					right = getPaddingLeft() + width;
					curRows++;
					bottom = getPaddingTop() + curRows * height + verticalSpacing
							* (curRows - 1);
				}
				if (curRows > maxRows)
					child.setVisibility(View.GONE);
				child.layout(right - width, bottom - height, right, bottom);
				// The next child starts one horizontal spacing to the right of this child's right
				// edge.
				curW = right + horizontalSpacing;
			}
		}
	}
}
