/*
 * Arranges radio buttons in left-to-right rows that wrap at the group's width, with fixed gaps
 * between items and between rows, and can cap the number of rows. onMeasure and onLayout walk the
 * children in the same order with the same wrapping rule, so a change to one must be matched in
 * the other. Row height is taken from each child, which assumes buttons of equal height. Children
 * past the cap are set GONE, and during layout the last visible one is swapped for a "more" button
 * whose click lifts the cap again.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class FlowRadioGroup extends RadioGroup implements View.OnClickListener{
	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int verticalSpacing = DisplayUtil.dpToPx( 10); // 垂直间距
	private int horizontalSpacing = DisplayUtil.dpToPx(6);
	private int maxRows = Integer.MAX_VALUE;
	/**
	 * Set once the more button has been inserted, so later layout passes do not insert it a second
	 * time.
	 */
	private Boolean moreShown = false;

	/**
	 * Lifts the cap and removes the more button; the children come back on the next passes because
	 * both passes first reset every child to VISIBLE.
	 */
	public void addMore(){
		maxRows = Integer.MAX_VALUE;
		removeView(moreButton);
		invalidate();

	}
	public int getMaxRaw(){
		return maxRows;
	}

	@Nullable
	private RadioButton moreButton;

	@Override
	public void onClick(View v) {
		if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v);
		LocalLog.log(v, "com/ymt360/app/plugin/common/view/FlowRadioGroup");
		if (v == moreButton){
			addMore();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int curX = getPaddingLeft();
		int curY = getPaddingTop();
		int rows = 1;
		final int rawCount = getChildCount();
		final int maxWidth = r - l - getPaddingRight() - getPaddingLeft();
		for (int i = 0; i < rawCount; i++) {
			View child = getChildAt(i);
			// Every child is made visible first, so a child hidden under an earlier, lower cap can
			// reappear; the cap check below hides it again if needed.
			child.setVisibility(View.VISIBLE);
			if (child.getVisibility() != View.GONE) {
				final int cw = child.getMeasuredWidth();
				final int ch = child.getMeasuredHeight();
				curX += cw;
				curY = rows * ch + (rows - 1) * verticalSpacing; // 计算高度
				if (curX - getPaddingLeft() > maxWidth) {
					curX = getPaddingLeft() + cw;
					rows++;
					curY = getPaddingTop() + rows * ch + (rows - 1) * verticalSpacing;// 计算高度
				}
				// Past the cap: the first time, the child placed just before this one (index i -
				// 1) is hidden, and the more button takes its bounds and its index.
				if (rows > maxRows) {
					if (!moreShown){
						moreShown = true;
						int position = i - 1;
						// 用“更多”按钮替换最后一个可见的子控件
						View hidingButton = getChildAt(position);
						moreButton.layout(hidingButton.getLeft(), hidingButton.getTop(), hidingButton.getRight(), hidingButton.getBottom());
						hidingButton.setVisibility(View.GONE);
						addView(moreButton, position);
					}
					child.setVisibility(GONE);
				}

				child.layout(curX - cw, curY - ch, curX, curY);

				if (curX + horizontalSpacing > maxWidth) {
				} else {
					curX += horizontalSpacing;
				}

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec); // 父控件传进来的宽度
		int height = 0;
		int rows = 1; // 保存行数
		int curWidth = 0; // 初始化当前宽度
		int rawCount = getChildCount();

		for (int i = 0; i < rawCount; i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			if(rows > maxRows){
				child.setVisibility(View.GONE);
			}
			if (child.getVisibility() != View.GONE) {
				// measure(0, 0) passes UNSPECIFIED specs, so each button takes its natural size
				// whatever the group width is.
				child.measure(0, 0);

				int cw = child.getMeasuredWidth();
				int ch = child.getMeasuredHeight();

				curWidth += cw;
				// With 40px buttons and 10px spacing, three rows give 3 × 40 + 2 × 10 = 140,
				// before padding is added.
				height = rows * ch + (rows - 1) * verticalSpacing; // 计算高度

				if (curWidth + getPaddingLeft() + getPaddingRight() > width) {
					rows++;
					// Beyond the cap, the height stays at the last allowed row, and the top of the
					// loop hides every following child.
					if(rows <= maxRows) {
						curWidth = cw;
						height = rows * ch + (rows - 1) * verticalSpacing;
					}else{
						curWidth = cw;
					}
				}

				// Spacing is added only if it still fits inside the width.
				if (curWidth + horizontalSpacing + getPaddingLeft() + getPaddingRight() > width) {
				} else {
					curWidth += horizontalSpacing;
				}
			}
		}
		height = height + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}

	/**
	 * 设置行间距
	 * @param px
	 */
	public void setMARGIN_H(int px) {
		verticalSpacing = px;
	}
	public void releaseLimitRaw() {
		maxRows = Integer.MAX_VALUE;
		invalidate();
	}
	public void setMaxRaw(int raw) {
			maxRows = raw;
	}
	/**
	 * 设置列间距
	 * @param px
	 */
	public void setMARGIN_W(int px) {
		horizontalSpacing = px;
	}
}
