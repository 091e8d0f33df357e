/*
 * Wraps an MPAndroidChart PieChart inside an inflated LinearLayout and exposes setters that
 * configure it. Construction inflates the layout, adds a full-size chart to its container and
 * applies defaults, including percent values and a detail marker. Callers then pass PieEntity
 * lists to setPieData, which multiplies each value by scale, assigns colors from pieColors and
 * installs a value formatter that matches the percent mode. Most style setters store their value
 * in a field for the next setPieData and also patch the current data if there is any, so they can
 * be called before or after data is set. Sizes are given as a number N that names the px_N
 * dimension resource, which is looked up by reflection.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PieEntity;
import com.cyrotec.app.plugin.common.entity.YMTPieEntry;
import com.cyrotec.app.plugin.common.view.marker.DetailsMarkerView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图view
 */

public class PieChartView extends LinearLayout {

    private PieChart pieChart;
    private LinearLayout chartContainer;
    private DetailsMarkerView markerView;
    /**
     * Color strings by slice index, read by setPieData and replaced by setPieColors.
     */
    private List<String> pieColors = new ArrayList<>();
    private String valueTextColor = "#333333";
    /**
     * Number N of the px_N dimension used for value text; configureChart sets it to 32 before any
     * data exists.
     */
    private int valueTextSize = 18;
    /**
     * Factor applied to every slice value in setPieData and divided back out by
     * DefaultValueFormatter; it is also handed to the marker.
     */
    private int scale = 10000;
    private PieDataSet.ValuePosition yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE;
    /**
     * Suffix appended by DefaultValueFormatter and shown by the marker; change it through setUnit
     * so both stay in step.
     */
    private String unit = "人";
    /**
     * Entry index highlighted after each setPieData; with the default 0, the first slice is
     * selected whenever its value is above zero.
     */
    private int highlightIndex = 0;

    /**
     * Every constructor ends in initView, so pieChart is non-null once construction returns.
     */
    public PieChartView(Context context) {
        super(context);
        initView();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Must run after pieChart exists, because the label setters it calls skip their work when
     * pieChart is null.
     */
    private void configureChart() {
        pieChart.setUsePercentValues(true);//显示百分比
        pieChart.setExtraOffsets(20, 0, 20, 0);//图像显示的间距
        pieChart.setHoleRadius(50f);//设置半径
        pieChart.setDrawCenterText(false);//禁止绘制中心文字
        pieChart.setRotationEnabled(true);//设置可以旋转
        pieChart.setHighlightPerTapEnabled(true);//设置允许高亮模式
        pieChart.getLegend().setEnabled(true);//设置图例
        pieChart.getDescription().setEnabled(false);//禁止绘制文字说明

        //设置X轴的label
        setEntryLabelColor("#9b9b9b");
        // 20 means the px_20 dimension, which setEntryLabelSize converts to dp for both the slice
        // labels and the legend.
        setEntryLabelSize(20);

        pieChart.animateY(900);//设置动画
        // No data exists yet, so these two calls only store 32 and the color for the first
        // setPieData.
        setValueTextSize(32);//值的字体大小
        setValueTextColor("#333333");//值的字体颜色

        pieChart.setDrawEntryLabels(false);//不显示X轴标签

        // 最后的一些操作，包括 设置markerView,
        // 设置点击pieChart对应View的选中事件
        markerView = new DetailsMarkerView(getContext());
        markerView.setTextUnit(unit);
        markerView.setConStant(scale);
        markerView.setChartView(pieChart);
        pieChart.setMarker(markerView);
    }

    /**
     * Inflates the layout into this view, so R.id.bar_lly must exist in it and must be a
     * LinearLayout.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_plugin_pie_chart_layout, this);// 加载布局
        chartContainer = findViewById(R.id.bar_lly);
        // 初始化PieChart
        pieChart = new PieChart(getContext());
        chartContainer.addView(pieChart);
        // addView gave the chart default params from its LinearLayout parent, which is why this
        // cast holds; width and height are then forced to fill the container.
        LinearLayout.LayoutParams chartParams = (LinearLayout.LayoutParams) pieChart.getLayoutParams();
        chartParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chartParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        pieChart.setLayoutParams(chartParams);
        configureChart();
    }

    /**
     * 获取pieChart
     *
     * @return
     */
    public PieChart getPieChart() {
        return pieChart;
    }

    /**
     * Maps an R.dimen field name such as px_24 to its resource id by reflection; the field is
     * static, so the argument to getInt is ignored, and a missing name is logged and yields 0.
     */
    public int getResource(String id) {
        int result = 0;
        try {
            Class<?> demo = R.dimen.class;
            Field field = demo.getField(id);
            result = field.getInt(id);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
        }
        return result;
    }

    /**
     * 选中position
     *
     * @param positon
     */
    public void highValueIndex(int positon) {
        // Stored so the next setPieData reselects the same slice; the current chart is also
        // highlighted at once at that entry index of data set 0.
        highlightIndex = positon;
        if (pieChart != null) {
            pieChart.highlightValue(this.highlightIndex, 0);
        }
    }

    /**
     * 饼状图中心文字
     *
     * @param centerText
     */
    public void setCenterText(String centerText) {
        if (pieChart != null) {
            pieChart.setCenterText(centerText);
        }
    }

    /**
     * 图表值选中事件
     *
     * @param function
     */
    public void setCheckDataPost(final String function) {
        // An empty function installs nothing and leaves any earlier listener in place; otherwise
        // the new listener replaces the previous one.
        if (pieChart == null || function == null || TextUtils.isEmpty(function)) {
            return;
        }
        // 图表值选中事件
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @EventInfo("{'eventID':'pie_chart','eventName':'图表事件','function':'点击了哪个维度','position':'','source':'','relatedID':'','selectType':'','page':'公共组件','owner':'example_owner'}")
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Every selection sends the same event carrying the function string given to
                // setCheckDataPost, whichever slice was tapped.
                StatServiceUtil.trackEventWithValidation("pie_chart", "function", function);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * set 饼状图 data
     *
     * @param data
     */
    public void setData(ChartData<?> data) {
        if (pieChart != null) {
            // The cast requires PieData, and any other ChartData subclass throws
            // ClassCastException here; data set this way skips the scaling and formatter setup
            // done in setPieData.
            pieChart.setData((PieData) data);
        }
    }

    /**
     * 设置是否画空心
     *
     * @param drawHoleEnabled
     */
    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        if (pieChart != null) {
            pieChart.setDrawHoleEnabled(drawHoleEnabled);
        }
    }

    /**
     * 设置X轴字体颜色
     *
     * @param entryLabelColor
     */
    public void setEntryLabelColor(String entryLabelColor) {
        // A color string that Color.parseColor rejects throws before either call completes, so it
        // is logged and both the label and legend colors stay unchanged.
        try {
            if (pieChart != null) {
                pieChart.setEntryLabelColor(Color.parseColor(entryLabelColor));
                pieChart.getLegend().setTextColor(Color.parseColor(entryLabelColor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
        }
    }

    /**
     * 设置X轴字体大小
     *
     * @param entryLabelSize
     */
    public void setEntryLabelSize(int entryLabelSize) {
        try {
            if (pieChart != null) {
                // getDimensionPixelSize returns pixels and the chart's text size setters take dp,
                // so the value is converted back; for example entryLabelSize 20 reads px_20. If
                // px_N is missing, getResource returns 0, the lookup throws and the catch logs it.
                pieChart.setEntryLabelTextSize(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + entryLabelSize))));
                pieChart.getLegend().setTextSize(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + entryLabelSize))));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
        }
    }

    /**
     * 饼状图空心半径
     *
     * @param radius
     */
    public void setHoleRadiusPercent(float radius) {
        if (pieChart != null) {
            // radius is a percent of the chart radius, like the 50f set in configureChart.
            pieChart.setHoleRadius(radius);
        }
    }

    /**
     * 设置高度
     *
     * @param height
     */
    public void setLayoutHeight(int height) {
        if (pieChart != null) {
            LinearLayout.LayoutParams chartParams = (LinearLayout.LayoutParams) pieChart.getLayoutParams();
            // height n means dimension px_n, not raw pixels.
            chartParams.height = getDimen(height, chartParams.height);
            pieChart.setLayoutParams(chartParams);
        }
    }

    /**
     * Resolves px_size to pixels and falls back to current when no such dimension exists; for
     * example a missing px_999 keeps the existing width or height, including MATCH_PARENT.
     */
    private int getDimen(int size, int current) {
        int resId = getResource("px_" + size);
        return resId == 0 ? current : getResources().getDimensionPixelSize(resId);
    }

    /**
     * 设置宽高
     *
     * @param layoutWidth
     * @param layoutHeight
     */
    public void setLayoutWH(int layoutWidth, int layoutHeight) {
        if (pieChart != null) {
            LinearLayout.LayoutParams chartParams = (LinearLayout.LayoutParams) pieChart.getLayoutParams();
            // Each side falls back on its own, so one unknown size leaves only that side
            // unchanged.
            chartParams.width = getDimen(layoutWidth, chartParams.width);
            chartParams.height = getDimen(layoutHeight, chartParams.height);
            pieChart.setLayoutParams(chartParams);
        }
    }

    /**
     * 设置宽
     *
     * @param layoutWidth
     */
    public void setLayoutWidth(int layoutWidth) {
        if (pieChart != null) {
            LinearLayout.LayoutParams chartParams = (LinearLayout.LayoutParams) pieChart.getLayoutParams();
            chartParams.width = getDimen(layoutWidth, chartParams.width);
            pieChart.setLayoutParams(chartParams);
        }
    }

    /**
     * 设置饼状图颜色
     *
     * @param colors
     */
    public void setPieColors(List<String> colors) {
        // The list is kept for later setPieData calls even when there is no data to recolor yet.
        this.pieColors = colors;
        try {
            if (pieChart != null && pieChart.getData() != null
                    && pieChart.getData().getDataSet() != null) {
                PieDataSet dataSet = (PieDataSet) pieChart.getData().getDataSet();
                ArrayList<Integer> colorList = new ArrayList<>();
                for (String color : colors) {
                    // A bad color string throws before setColors, so the current slices keep their
                    // old colors while pieColors already holds the new list.
                    colorList.add(Color.parseColor(color));
                }
                dataSet.setColors(colorList);
                pieChart.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
            e.printStackTrace();
        }
    }

    /**
     * set pie 数据
     *
     * @param pieData
     */
    public void setPieData(List<PieEntity> pieData) {
        // A null list leaves the current chart untouched.
        if (pieData == null) {
            return;
        }
        try {
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            ArrayList<Integer> mColors = new ArrayList<>();
            //队列显示不同颜色
            for (int i = 0; i < pieData.size(); i++) {
                if (pieColors.size() > i) {
                    mColors.add(Color.parseColor(pieColors.get(i)));
                    // Values are multiplied by scale; for example 3.5 becomes 35000, and
                    // DefaultValueFormatter divides it back to 3.5 before formatting. In percent
                    // mode each slice shows its share of the total, so the common factor does not
                    // change the text.
                    entries.add(new YMTPieEntry(pieData.get(i).getValue() * scale, pieData.get(i).getLabel(), pieColors.get(i)));
                } else {
                    entries.add(new YMTPieEntry(pieData.get(i).getValue() * scale, pieData.get(i).getLabel(), "#00ac8b"));
                }
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            //一些配置, 颜色等
            if (mColors.isEmpty()) { //未设置颜色时使用默认颜色模板
                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                    mColors.add(c);
                for (int c : ColorTemplate.JOYFUL_COLORS)
                    mColors.add(c);
                for (int c : ColorTemplate.COLORFUL_COLORS)
                    mColors.add(c);
                for (int c : ColorTemplate.LIBERTY_COLORS)
                    mColors.add(c);
                for (int c : ColorTemplate.PASTEL_COLORS)
                    mColors.add(c);
                mColors.add(ColorTemplate.getHoloBlue());
            }
            dataSet.setColors(mColors);
            dataSet.setValueLinePart1OffsetPercentage(80.f);//值线部分1偏移百分比
            dataSet.setValueLinePart1Length(0.2f);//值线部分1长度
            dataSet.setValueLinePart2Length(0.4f);//值线部分2长度
            // Uses the stored position, so a call to setYValuePosition made before any data takes
            // effect here.
            dataSet.setYValuePosition(yValuePosition);//Y值位置
            dataSet.setSliceSpace(2f);//扇区间距
            final PieData data = new PieData(dataSet);
            // The formatter follows the chart's percent mode, which configureChart turns on;
            // setUsePercentValues swaps it later on existing data.
            if (pieChart.isUsePercentValuesEnabled()) {
                data.setValueFormatter(new PercentFormatter());
            } else {
                data.setValueFormatter(new DefaultValueFormatter(0));
            }
            // Uses the stored valueTextSize (32 after configureChart) through the px_N dimension;
            // a missing dimension throws here, before setData, so the chart keeps its previous
            // data.
            data.setValueTextSize(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + valueTextSize))));
            data.setValueTextColor(Color.parseColor(valueTextColor));
            pieChart.setData(data);

            //选中指定位置
            if (pieData != null && pieData.size() > this.highlightIndex && pieData.get(highlightIndex).getValue() > 0) {
                pieChart.highlightValue(this.highlightIndex, 0);
            } else {
                pieChart.highlightValue(null);
            }
            pieChart.setTransparentCircleRadius(50f);//透明半径
            pieChart.invalidate();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
            e.printStackTrace();
        }
    }

    /**
     * 设置旋转
     *
     * @param b
     */
    public void setRotatinEnabled(boolean b) {
        // One flag drives both rotation and tap highlighting, so turning rotation off also stops
        // taps from selecting slices.
        if (pieChart != null) {
            pieChart.setRotationEnabled(b);//设置可以旋转
            pieChart.setHighlightPerTapEnabled(b);//设置允许高亮模式
        }
    }

    /**
     * 设置单位
     *
     * @param unit
     */
    public void setUnit(String unit) {
        // DefaultValueFormatter reads the field at format time, so existing labels pick up the new
        // unit on the next draw; the marker is updated separately.
        this.unit = unit;
        if (markerView != null) {
            markerView.setTextUnit(unit);
        }

        if (pieChart != null && pieChart.getData() != null && pieChart.getData().getDataSetCount() > 0) {
            pieChart.notifyDataSetChanged();
        }
    }

    /**
     * 是否使用百分比
     */
    public void setUsePercentValues(boolean usePercentValues) {
        if (pieChart != null) {
            // Switches the chart's mode and swaps the formatter on existing data to match; when
            // there is no data, setPieData picks the formatter later.
            pieChart.setUsePercentValues(usePercentValues);
            if (usePercentValues && pieChart.getData() != null) {
                pieChart.getData().setValueFormatter(new PercentFormatter());
            } else if (pieChart.getData() != null) {
                pieChart.getData().setValueFormatter(new DefaultValueFormatter(0));
            }
        }
    }

    public void setValueTextColor(String valueTextColor) {
        // Stored first so a later setPieData uses it; an unparsable color is logged after the
        // field has already changed.
        this.valueTextColor = valueTextColor;
        try {
            if (pieChart != null && pieChart.getData() != null) {
                pieChart.getData().setValueTextColor(Color.parseColor(valueTextColor));
                pieChart.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PieChartView");
            e.printStackTrace();
        }
    }

    public void setValueTextSize(int valueTextSize) {
        this.valueTextSize = valueTextSize;
        if (pieChart != null && pieChart.getData() != null) {
            // With data present, the px_N lookup runs here outside any try block, so a missing
            // dimension reaches the caller.
            pieChart.getData().setValueTextSize(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + valueTextSize))));
            pieChart.notifyDataSetChanged();
        }
    }

    /**
     * 设置Y值位置，影响X值文字位置
     *
     * @param YValuePosition
     */
    public void setYValuePosition(PieDataSet.ValuePosition YValuePosition) {
        // Stored for the next setPieData and applied to the current data set if one exists.
        this.yValuePosition = YValuePosition;
        if (pieChart != null && pieChart.getData() != null && pieChart.getData().getDataSet() != null) {
            PieDataSet set = (PieDataSet) pieChart.getData().getDataSet();
            set.setYValuePosition(YValuePosition);
            pieChart.notifyDataSetChanged();
        }
    }

    /**
     * Formatter that formats the values to be represented in percent. Provide a % symbol out of the
     * box.
     */
    public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {
        /**
         * The default pattern keeps one decimal and groups thousands; for example 33.333 formats
         * as "33.3 %".
         */
        protected DecimalFormat mFormat;

        public PercentFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public int getDecimalDigits() {
            // Matches the single decimal of the default pattern; a custom DecimalFormat passed to
            // the other constructor does not change it.
            return 1;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " %";
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value) + " %";
        }

        /**
         * Allow a custom decimalformat
         *
         * @param format
         */
        public PercentFormatter(DecimalFormat format) {
            this.mFormat = format;
        }
    }

    /**
     * Default formatter used for formatting values (y-values for the chart). Divides the value by
     * the scale and appends the unit.
     */
    public class DefaultValueFormatter implements IValueFormatter {
        /**
         * Count of decimals last passed to setup, reported by getDecimalDigits.
         */
        protected int mDecimalDigits;
        @Nullable
        protected DecimalFormat mFormat;

        public DefaultValueFormatter(int digits) {
            setup(digits);
        }

        public int getDecimalDigits() {
            return mDecimalDigits;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            // The value is divided as a float, so the fraction is kept for the format's digits:
            // 35000 with scale 10000 is 3.5 before formatting.
            return mFormat.format(value / scale) + unit;
        }

        /**
         * Set up the formatter with a specific amount of digits.
         *
         * @param digits the digits
         */
        public void setup(int digits) {
            // digits 0 builds "###,###,###,##0" and digits 2 adds ".00". The formatted value keeps
            // its fraction, so decimals print as the digits allow.
            this.mDecimalDigits = digits;
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    b.append(".");
                }
                b.append("0");
            }
            mFormat = new DecimalFormat("###,###,###,##0" + b.toString());
        }
    }
}
