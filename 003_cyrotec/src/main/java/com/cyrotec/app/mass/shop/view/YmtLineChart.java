/*
 * Line chart preset as a fixed, non-interactive trend view. init swaps in YmtXAxisRenderer, hides
 * the legend, the description and the right axis, and turns off touch, drag and scaling.
 * notifyDataChanged builds a single filled line with circled points from the caller's entries and
 * redraws. Callers set the x-axis label text and count through setValueFormatter and
 * setLableCount. Sizes come from dimension resources passed through dimenToDip.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 自定义图表
 */
public class YmtLineChart extends LineChart {
	public YmtLineChart(Context context) {
		super(context);
		// Assigned after super(...) returns, so this value replaces any minimum offset set during
		// base construction; all three constructors use the same value.
		mMinOffset = dimenToDip(R.dimen.px_36);
	}

	public YmtLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMinOffset = dimenToDip(R.dimen.px_36);
	}

	public YmtLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mMinOffset = dimenToDip(R.dimen.px_36);
	}

	@Override
	protected void init() {
		super.init();
		// Labels are measured and placed by YmtXAxisRenderer, which uses the left-axis
		// transformer; the left axis stays enabled while the right one is disabled.
		mXAxisRenderer = new YmtXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

		YAxis yAxis = getAxisLeft();
		// Three y grid lines without forced even spacing; y labels are hidden, so the dashed grid
		// is the only vertical cue.
		yAxis.setLabelCount(3, false);
		yAxis.setDrawTopYLabelEntry(false);
		yAxis.setDrawGridLines(true);
		yAxis.setDrawAxisLine(false);
		yAxis.setDrawLabels(false);
		yAxis.setGridColor(Color.parseColor("#ffb7b7b7"));
		yAxis.setZeroLineWidth(dimenToDip(R.dimen.px_1));
		// Dash pattern of 8 units on and 2 off, starting 4 units into the pattern.
		yAxis.setGridDashedLine(new DashPathEffect(new float[]{8f, 2f}, 4f));

		getAxisRight().setEnabled(false);

		XAxis xAxis = getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setTextSize(dimenToDip(R.dimen.px_24));
		xAxis.setTextColor(Color.parseColor("#999999"));

		setDrawGridBackground(false);
		getDescription().setEnabled(false);
		setDrawBorders(false);
		setDragEnabled(false);
		setScaleEnabled(false);
		setTouchEnabled(false);

		Legend legend = getLegend();
		legend.setEnabled(false);

		animateY(400);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is ignored and the width is twice the screen width, so a 1080-px screen
		// gives 2160; heightMeasureSpec is passed on unchanged.
		int width = DisplayUtil.getScreenWidth() * 2;
		setMeasuredDimension(width, heightMeasureSpec);
	}

	public void notifyDataChanged(ArrayList<Entry> entity) {
		LineDataSet lineDataSet = new LineDataSet(entity, "");

		lineDataSet.setColor(getResources().getColor(R.color.color_00ac8b));
		lineDataSet.setCircleColor(getResources().getColor(R.color.color_00ac8b));
		lineDataSet.setLineWidth(dimenToDip(R.dimen.px_4));
		lineDataSet.setCircleRadius(dimenToDip(R.dimen.px_8));
		lineDataSet.setDrawCircleHole(true);
		lineDataSet.setCircleHoleRadius(dimenToDip(R.dimen.px_4));
		lineDataSet.setCircleColorHole(Color.WHITE);
		lineDataSet.setValueTextSize(dimenToDip(R.dimen.px_24));
		lineDataSet.setDrawFilled(true);
		lineDataSet.setValueFormatter(new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				// Shows the entry's y cast to int, which truncates toward zero, so 12.9 becomes
				// "12" and -3.7 becomes "-3"; the value argument is not used.
				return "" + (int) entry.getY();
			}
		});
		lineDataSet.setFillColor(Color.parseColor("#00ac8b"));
		// Alpha runs from 0 to 255, so 20 gives a faint fill under the line.
		lineDataSet.setFillAlpha(20);//透明度

		ArrayList<ILineDataSet> arrayList = new ArrayList<>();
		arrayList.add(lineDataSet);

		LineData lineData = new LineData(arrayList);
		// setData replaces the earlier data, so each call shows only the latest entries;
		// notifyDataSetChanged recomputes the ranges before invalidate redraws.
		setData(lineData);
		notifyDataSetChanged();
		invalidate();
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		XAxis xAxis = getXAxis();
		xAxis.setValueFormatter(formatter);
	}

	public void setLableCount(int count) {
		XAxis xAxis = getXAxis();
		// force=true places exactly count labels spread evenly from the axis minimum to the
		// maximum.
		xAxis.setLabelCount(count, true);
	}

	private int dimenToDip(int resDimen) {
		// Resolves the dimension resource to whole pixels and hands them to DisplayUtil.pxToDp;
		// the int result sets the line widths, radii and text sizes.
		return DisplayUtil.pxToDp(getResources().getDimensionPixelSize(resDimen));
	}
}
