/*
 * X-axis renderer for YmtLineChart that reserves extra label height and shifts the first and last
 * labels inward. computeSize stores label sizes on the XAxis, both raw and rotated. drawLabels
 * maps entry values to pixel x through the transformer and draws only labels that fall inside the
 * viewport.
 */
package com.cyrotec.app.mass.shop.view;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 自定义 x 轴标签展示
 */
public class YmtXAxisRenderer extends XAxisRenderer {
	public YmtXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
		super(viewPortHandler, xAxis, trans);
	}

	@Override
	protected void computeSize() {
		String longest = mXAxis.getLongestLabel();

		mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
		mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

		final FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);
		final float labelWidth = labelSize.width;
		// The height is twice that of "Q" rather than the longest label's own height, which
		// doubles the space reserved for labels.
		final float labelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q") * 2;
		final FSize labelRotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(labelWidth, labelHeight, mXAxis.getLabelRotationAngle());
		mXAxis.mLabelWidth = Math.round(labelWidth);
		mXAxis.mLabelHeight = Math.round(labelHeight);
		mXAxis.mLabelRotatedWidth = Math.round(labelRotatedSize.width);
		mXAxis.mLabelRotatedHeight = Math.round(labelRotatedSize.height);
		// Both FSize objects come from a pool and are returned only after their values are copied
		// into the axis fields.
		FSize.recycleInstance(labelRotatedSize);
		FSize.recycleInstance(labelSize);
	}

	@Override
	protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
		final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
		boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

		// Even slots hold x values and odd slots stay 0 as y, giving the pairs that
		// pointValuesToPixel expects; 3 entries give 6 slots.
		float[] positions = new float[mXAxis.mEntryCount * 2];
		for (int i = 0; i < positions.length; i += 2) {
			if (centeringEnabled) {
				positions[i] = mXAxis.mCenteredEntries[i / 2];
			} else {
				positions[i] = mXAxis.mEntries[i / 2];
			}
		}
		mTrans.pointValuesToPixel(positions);

		String label;
		for (int i = 0; i < positions.length; i += 2) {
			float x = positions[i];
			if (mViewPortHandler.isInBoundsX(x)) {
				// The text always comes from mEntries, even when the positions came from
				// mCenteredEntries.
				label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
				if (mXAxis.isAvoidFirstLastClippingEnabled()) {
					// avoid clipping of the last
					if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
						float width = Utils.calcTextWidth(mAxisLabelPaint, label);
						// With width 60, offsetRight 20, x 1000 and a chart width of 1030, both
						// tests pass (60 > 40, 1060 > 1030), so x becomes 970.
						if (width > mViewPortHandler.offsetRight() * 2
								&& x + width > mViewPortHandler.getChartWidth()) {
							x -= width / 2;
						}
					} else if (i == 0) { // avoid clipping of the first
						float width = Utils.calcTextWidth(mAxisLabelPaint, label);
						// The first label always moves right by half its width, so a width of 40
						// at x 10 draws at 30.
						x += width / 2;
					}
				}
				drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
			}
		}
	}
}
