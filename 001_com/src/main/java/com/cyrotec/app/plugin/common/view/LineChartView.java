/*
 * Wraps a line chart from the charting library in a LinearLayout, turns lists of LineChartData
 * into styled line data sets, and connects a details marker, axis label formatting and value
 * selection to that chart. Style settings are kept in fields so that dataSetList applies them to
 * every data set it builds. Most setters also push the new value into data sets that already
 * exist. After loading data, dataSetList zooms the chart so about pageSize points fit on screen,
 * then restores the remembered selection. The chart is built and given its defaults in the
 * constructor, so every setter can run before or after data is loaded.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.infer.annotation.SuppressLint;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.LineChartData;
import com.cyrotec.app.plugin.common.entity.LineEntry;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ValueFormatter;
import com.cyrotec.app.plugin.common.view.marker.DetailsMarkerView;
import com.cyrotec.app.plugin.common.view.marker.PositionMarker;
import com.cyrotec.app.plugin.common.view.marker.RoundMarker;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChartView extends LinearLayout {

    /**
     * The MyLineChart built in initView and added to chart_container; every setter reaches the
     * chart through this field.
     */
    private MyLineChart chart;
    /**
     * Unit text handed to the marker view, either in createMakerView or directly when the marker
     * already exists.
     */
    private String textUnit = "";
    /**
     * Like marketColor below, this is only stored and forwarded to the marker view; nothing here
     * reads it for drawing.
     */
    private String showType;
    private String marketColor;
    /**
     * Labels indexed by x position: Formatter turns x value n into xCategories.get(n).
     * setXCategoriesSet replaces this reference with the caller's list rather than copying it.
     */
    private List<String> xCategories = new ArrayList<>();
    /**
     * This field and the circle fields below are defaults that dataSetList applies to each new
     * data set; their setters also change data sets already on the chart.
     */
    private String yAxisCrosshairColor = "#ff7901";
    private String circleColor = "#00ac8b";
    private float circleRadius = 5.0f;
    private float circleHoleRadius = 3.0f;
    private String circleHoleColor = "#00ac8b";
    private boolean dataLabelShow = false;
    /**
     * Number of x points meant to fit on one screen; the horizontal zoom is maxDataSize /
     * pageSize.
     */
    private int pageSize = 7;
    /**
     * dataSetList raises this to the size of the longest dataList it meets; setPageSize does not
     * zoom while it is 0.
     */
    private int maxDataSize = 0;
    private LineDataSet.Mode lineType = LineDataSet.Mode.HORIZONTAL_BEZIER;
    private boolean crosshairsShow;
    /**
     * highlightX and highlightDataSetIndex hold the last selection from selectedIndex; dataSetList
     * restores it after rebuilding the data.
     */
    private int highlightX = 0;
    private int highlightDataSetIndex = 0;
    /**
     * Read as the draw-circles flag for each data set.
     */
    private boolean markerShow;
    /**
     * Holds the entries of the last non-empty list given to dataSetList; this same list object is
     * passed to the marker view.
     */
    private List<LineChartData> chartDataList = new ArrayList<>();
    private List<String> desTitles = new ArrayList<>();
    /**
     * Built on the first createMakerView call and reused after that; null until then, so the
     * forwarding setters skip it.
     */
    @Nullable
    private DetailsMarkerView markerView;
    private LinearLayout chartContainer;

    /**
     * Read by setChartBGLineStyle: Dotted gives 10-on/10-off grid dashes, Solid gives 10-on/0-off,
     * which draws a solid line.
     */
    public enum BGLineStyle {
        Dotted, // 点线
        Solid // 实线
    }

    /**
     * Shared by setChartBGLineType, which picks the axes that draw grid lines, and setScaleMode,
     * which picks the axes that can be zoomed.
     */
    public enum BGLineType {
        X, Y, XY, NONE,
    }

    /**
     * Every constructor ends in initView, so chart is never null once construction is done.
     */
    public LineChartView(Context context) {
        super(context);
        initView();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the wrapper layout, puts a new MyLineChart into chart_container, stretches it to
     * fill, then applies the defaults in initDefMode.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chart_line_widget, this);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        chart = new MyLineChart(getContext());
        chartContainer.addView(chart);
        // The cast works because addView without params gives the child LinearLayout params from
        // its LinearLayout container.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chart.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        chart.setLayoutParams(params);
        initDefMode();
    }

    /**
     * Fill formatter hook that ignores both arguments and returns the left axis minimum. The
     * filled area under each line therefore ends at the bottom of the axis, which initDefMode sets
     * to 0 unless setYAxisMin changes it.
     */
    private float getFillLevel(ILineDataSet iLineDataSet, LineDataProvider lineDataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    /**
     * 构造markview
     */
    public void createMakerView() {
        if (chart != null) {
            if (markerView == null) {
                markerView = new DetailsMarkerView(getContext(), xCategories);
            } else {
                markerView.setValues(xCategories);
            }
            markerView.setLineChartData(chartDataList);
            markerView.setDesTitleList(desTitles);
            markerView.setTextUnit(textUnit);
            markerView.setChartView(chart);
            markerView.setMarketColor(marketColor);
            markerView.setShowType(showType);
            chart.setDetailsMarkerView(markerView);
            chart.setPositionMarker(new PositionMarker(getContext()));
            chart.setRoundMarker(new RoundMarker(getContext()));
        }
    }

    /**
     * Rebuilds all chart data from chartList. A null or empty list returns at once and keeps the
     * old data and settings. Inside the loop, the local variable chart (a LineChartData) hides the
     * field, which is why the view is reached as this.chart. After the loop, chart means the field
     * again.
     */
    @SuppressLint("infer")
    public void dataSetList(List<LineChartData> chartList) {
        if (ListUtil.isEmpty(chartList)) {
            return;
        } else {
            if (chartDataList == null) {
                chartDataList = new ArrayList<>();
            }
            chartDataList.clear();
            if (!ListUtil.isEmpty(chartList)) {
                chartDataList.addAll(chartList);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < chartList.size(); i++) {
                LineChartData chart = chartList.get(i);
                ArrayList<Entry> values = new ArrayList<>();
                if (!ListUtil.isEmpty(chart.dataList)) {
                    // maxDataSize keeps the longest series, which decides how far dataSetList and
                    // setPageSize zoom.
                    maxDataSize = chart.dataList.size() > maxDataSize ? chart.dataList.size() : maxDataSize;
                    // Each point gets its list position as x, so x values are 0, 1, 2… and line up
                    // with the xCategories indexes. The first lineColor, or the default green, is
                    // stored on each LineEntry.
                    for (int j = 0; j < chart.dataList.size(); j++) {
                        if (chart.lineColor.size() > 0) {
                            values.add(new LineEntry(j, chart.dataList.get(j).floatValue(), chart.lineColor.get(0)));
                        } else {
                            values.add(new LineEntry(j, chart.dataList.get(j).floatValue(), "#00ac8b"));
                        }
                    }

                    // A LineChartData with an empty dataList makes no data set. Data set positions
                    // then match chartList positions only when every entry has data.
                    if (this.chart != null) {
                        LineDataSet lineDataSet = new LineDataSet(values, chartList.get(i).dataName);
                        lineDataSet.setDrawCircles(false);
                        // A gap length of 0 means the dashed-line setting still draws a solid
                        // line.
                        lineDataSet.enableDashedLine(10f, 0f, 0f);
                        if (chart.lineColor.size() > 0) {
                            lineDataSet.setColor(Color.parseColor(chart.lineColor.get(0)));
                        } else {
                            lineDataSet.setColor(Color.parseColor("#00ac8b"));
                        }
                        lineDataSet.setMode(lineType);
                        // This setting replaces the earlier setDrawCircles(false), so circles
                        // follow markerShow.
                        lineDataSet.setDrawCircles(markerShow);
                        lineDataSet.setCircleColor(Color.parseColor(circleColor));
                        lineDataSet.setCircleColorHole(Color.parseColor(circleHoleColor));
                        lineDataSet.setCircleHoleRadius(circleHoleRadius);
                        lineDataSet.setCircleRadius(circleRadius);
                        lineDataSet.setHighLightColor(Color.parseColor(yAxisCrosshairColor));
                        //设置是否显示十字标尺
                        lineDataSet.setHighlightEnabled(crosshairsShow);
                        lineDataSet.setLineWidth(3f);
                        lineDataSet.setFormLineWidth(1f);
                        lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                        lineDataSet.setFormSize(15.f);
                        lineDataSet.setValueTextSize(9f);
                        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
                        lineDataSet.setDrawFilled(true);
                        lineDataSet.setDrawValues(dataLabelShow);
                        // The lambda routes fill level through getFillLevel, so the fill always
                        // reaches the left axis minimum.
                        lineDataSet.setFillFormatter((iLineDataSet, lineDataProvider) -> getFillLevel(iLineDataSet, lineDataProvider));
                        // With no fill colours given, a green-to-white gradient is written into
                        // the caller's LineChartData object. A later call with the same object
                        // then sees these colours.
                        if (chart.fillColor == null || chart.fillColor.isEmpty()) {
                            chart.fillColor = new ArrayList<>();
                            chart.fillColor.add("#00ac8b");
                            chart.fillColor.add("#ffffff");
                        }

                        //版本兼容,低于4.3版本仅支持单种颜色渐变
                        try {
                            // On API 18 and up, all fill colours form a top-to-bottom
                            // GradientDrawable; below that, only the first colour is used as a
                            // flat fill.
                            if (Utils.getSDKInt() >= 18) {
                                int[] colors = new int[chart.fillColor.size()];
                                for (int index = 0; index < chart.fillColor.size(); index++) {
                                    // Puts alpha 80 after the '#'. For example, "#00ac8b" becomes
                                    // "#8000ac8b", about half opacity. substring(1, 7) needs at
                                    // least six characters after the '#'. A shorter string throws,
                                    // the catch below logs it, and the set keeps no custom fill.
                                    colors[index] = Color.parseColor(chart.fillColor.get(index).substring(0, 1) + "80" + chart.fillColor.get(index).substring(1, 7));
                                }
                                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                                lineDataSet.setFillDrawable(gradientDrawable);
                            } else {
                                //自定义的透明度
                                lineDataSet.setFillColor(Color.parseColor(chart.fillColor.get(0).substring(0, 1) + "80" + chart.fillColor.get(0).substring(1, 7)));
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");
                        }
                        // The set is added even when the fill step failed, so a bad fill colour
                        // never hides a line.
                        dataSets.add(lineDataSet);
                    }
                }
            }
            if (chart != null) {
                // Always installs a new LineData, even when dataSets is empty, which happens when
                // every entry had an empty dataList.
                chart.setData(new LineData(dataSets));
                ((LineData) chart.getData()).setValueFormatter(new DefaultValueFormatter(0));
                // The library's zoom is relative, so the target scale is divided by the current
                // scaleX to reach it exactly. With 30 points and pageSize 7, the target is 30/7 ≈
                // 4.29. At a current scale of 2, zoom gets 2.14.
                float newScaleValue = (float) maxDataSize / (float) pageSize;
                chart.zoom(newScaleValue / chart.getScaleX(), 1.0f, 0.0f, 0.0f);

                //选中状态
                try {
                    // The stored selection is restored only when its data set and index exist and
                    // the value there is above 0. Otherwise the highlight is cleared and the view
                    // scrolls back to x = 0. Any exception is logged, and the data stays loaded.
                    if (chartList.size() > highlightDataSetIndex &&
                            !ListUtil.isEmpty(chartList.get(highlightDataSetIndex).dataList) &&
                            chartList.get(highlightDataSetIndex).dataList.size() > highlightX &&
                            chartList.get(highlightDataSetIndex).dataList.get(highlightX).floatValue() > 0) {
                        setHightValvues(highlightX, highlightDataSetIndex);
                        chart.moveViewToX(highlightX);
                    } else {
                        chart.highlightValue(null);
                        chart.moveViewToX(0);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");
                    e.printStackTrace();
                }
            }
            // The legend shows only with two or more data sets, so this overrides any earlier
            // setLegendEnabled call.
            if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 1) {
                chart.getLegend().setEnabled(true);
            } else if (chart != null) {
                chart.getLegend().setEnabled(false);
            }
        }
    }

    /**
     * 退出页面时，释放资源
     */
    public void destroyJobs() {
        // Hands cleanup to MyLineChart; call it when the hosting screen goes away.
        if (chart != null) {
            chart.destroyJobs();
        }
    }

    public LineChart getLineChart() {
        return chart;
    }

    /**
     * Looks up a dimension id by field name in R.dimen by reflection; callers pass names such as
     * "px_24". The field is static, so the argument to getInt is ignored. A missing name is logged
     * and gives 0. getDimensionPixelSize then throws Resources.NotFoundException for that id.
     */
    public int getResource(String str) {
        int intID = 0;
        try {
            Field field = R.dimen.class.getField(str);
            intID = field.getInt(str);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");
        }
        return intID;
    }

    /**
     * Runs once from initView, before any data exists. The data-set setters called here (crosshair
     * colour, crosshairs) only store their values for dataSetList to use. setPageSize only stores
     * 7, because maxDataSize is still 0.
     */
    public void initDefMode() {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // NONE turns off pinch zoom and all scaling, so only the code-driven zoom in dataSetList
        // changes the scale.
        setScaleMode(BGLineType.NONE);

        //设置默认的Y最小值
        setYAxisMin(0f);
        //设置X轴标签字体颜色
        setXAxisLabelsFontColor("#9b9b9b");

        //设置X轴标签字体大小
        setXAxisLabelsFontSize(24);

        //设置Y轴标签字体颜色
        setYAxisLabelsFontColor("#9b9b9b");

        //设置Y轴标签字体大小
        setYAxisLabelsFontSize(20);

        //设置背景线的颜色
        setChartBGLineColor("#e2e2e2");

        //设置y轴上的十字标尺颜色
        setYAxisCrosshairColor("#FF4F01");

        //默认虚线
        setChartBGLineStyle(BGLineStyle.Dotted);

        //默认绘制网格Y轴
        setChartBGLineType(BGLineType.Y);

        //设置是否可显示标尺，默认true
        setCrosshairsShow(true);

        //设置chart数据列页面控制数量，默认7
        setPageSize(7);

        //设置背景色
        setChartBackground(R.color.white);

        //设置控件背景
        setBackgroundResource(R.color.white);

        //设置Y轴显示线的宽度，不大于0时使用透明轴线
        setAxisLineWidth(0);


        //设置XY各边的offset(偏差)
        chart.setExtraOffsets(2f, 2f, 2f, 2f);
        // Draws the lines left to right over 750 ms on first show.
        chart.animateX(750);
    }

    /**
     * Stores the selection so the next dataSetList can restore it, then highlights and scrolls to
     * it now. If the chart has no such point, the exception is logged and the stored indexes stay.
     */
    public void selectedIndex(int dateIndex, int dataSetIndex) {
        this.highlightX = dateIndex;
        highlightDataSetIndex = dataSetIndex;
        try {
            setHightValvues(dateIndex, dataSetIndex);
            chart.moveViewToX(highlightX);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");
            e.printStackTrace();
        }
    }

    /**
     * 设置Y轴显示线的宽度，不大于0时使用透明轴线
     *
     * @param width 宽度
     */
    public void setAxisLineWidth(int width) {
        // A width of 0 or less keeps a 1-wide axis line but colours it "#00ffffff", whose alpha 00
        // makes it invisible.
        if (chart != null) {
            if (width <= 0) {
                chart.getAxisLeft().setAxisLineWidth(1.f);
                chart.getAxisLeft().setAxisLineColor(Color.parseColor("#00ffffff"));
            } else {
                chart.getAxisLeft().setAxisLineWidth(width);
            }
        }
    }

    /**
     * 设置背景线的颜色
     *
     * @param strColor 传入的color
     */
    public void setChartBGLineColor(String strColor) {
        // Sets the same grid colour on the x axis and the left axis. Color.parseColor throws
        // IllegalArgumentException for an unparsable string, and nothing here catches it.
        if (chart != null) {
            chart.getXAxis().setGridColor(Color.parseColor(strColor));
            chart.getAxisLeft().setGridColor(Color.parseColor(strColor));
        }
    }

    /**
     * 设置圖表背景線样式，
     *
     * @param bgLineStyle 传入的BGLineStyle样式
     */
    public void setChartBGLineStyle(BGLineStyle bgLineStyle) {
        if (chart != null) {
            switch (bgLineStyle) {
                // default is placed before case Solid, so any value not matched falls through to
                // the solid style.
                default:
                case Solid:
                    chart.getXAxis().enableGridDashedLine(10f, 0f, 0f);
                    chart.getAxisLeft().enableGridDashedLine(10f, 0f, 0f);
                    break;
                case Dotted:
                    chart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
                    chart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
                    break;
            }
        }
    }


    public void setChartBGLineType(BGLineType type) {
        if (chart != null) {
            switch (type) {
                case X:
                    chart.getXAxis().setDrawGridLines(true);
                    chart.getAxisLeft().setDrawGridLines(false);
                    break;
                case Y:
                    chart.getXAxis().setDrawGridLines(false);
                    chart.getAxisLeft().setDrawGridLines(true);
                    break;
                case XY:
                    chart.getXAxis().setDrawGridLines(true);
                    chart.getAxisLeft().setDrawGridLines(true);
                    break;
                // NONE changes nothing, so grid flags set earlier stay as they were.
                case NONE:
                    break;
            }
        }
    }

    /**
     * 设置图表背景色
     *
     * @param strColor 传入的color
     */
    public void setChartBackground(String strColor) {
        if (chart != null) {
            chart.setBackgroundColor(Color.parseColor(strColor));
        }
    }

    /**
     * 设置数据选中點的埋点数据
     *
     * @param function
     */
    public void setCheckDataPost(String function) {
        // The chart keeps one value-selected listener, so this listener and the one from
        // setXCategoriesSet replace each other, and the later call wins. A null or empty function
        // installs nothing.
        if (chart != null && (function != null && !TextUtils.isEmpty(function))) {
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    StatServiceUtil.trackEventWithValidation("line_chart", "function", function);
                }

                @Override
                public void onNothingSelected() {

                }
            });
        }
    }

    /**
     * 设置数据点的颜色
     * 需要在设置setDataList后调用
     */
    public void setCircleColor(String circleColor) {
        // The colour is stored first, so a later dataSetList uses it. Existing sets are updated
        // and the chart is told its data changed. This same pattern repeats in the circle,
        // crosshair, label and line-mode setters below.
        this.circleColor = circleColor;

        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setCircleColor(Color.parseColor(this.circleColor));
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置数据点的中间空心点的颜色
     * 需要在设置setDataList后调用
     */
    public void setCircleHoldColor(String circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setCircleColorHole(Color.parseColor(this.circleHoleColor));
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置数据点的圆形的半径
     * 需要在设置setDataList后调用
     */
    public void setCircleWidth(int width) {
        // The int width becomes the float circle radius.
        circleRadius = width;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setCircleRadius(circleRadius);
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置数据点中间空心圆的半径
     * 需要在设置setDataList后调用
     */
    public void setCircleeHoleWidth(int holeradius) {
        circleHoleRadius = holeradius;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setCircleHoleRadius(circleHoleRadius);
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否显示十字标尺
     * 需要在设置setDataList后调用
     */
    public void setCrosshairsShow(boolean isShow) {
        crosshairsShow = isShow;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setHighlightEnabled(isShow);
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * Bypasses dataSetList: no styling, zoom, legend or selection handling is applied. Passing a
     * ChartData that is not a LineData throws ClassCastException.
     */
    public void setData(ChartData<?> chartData) {
        chart.setData((LineData) chartData);
    }

    /**
     * Despite the name isColor, this flag turns the drawn value labels above the points on or off.
     */
    public void setDataLabelShow(boolean isColor) {
        dataLabelShow = isColor;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setDrawValues(isColor);
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * Stores the caller's list reference and forwards it to an existing marker; createMakerView
     * passes it on later otherwise.
     */
    public void setDesTitleList(List<String> desTitles) {
        this.desTitles = desTitles;
        if (markerView != null) {
            markerView.setDesTitleList(desTitles);
        }
    }

    /**
     * 设置对应的选中点
     *
     * @param index
     * @param dataIndex
     */
    public void setHightValvues(int index, int dataIndex) {
        // index is the x value. Entries use their list position as x, so it is also the point
        // index. dataIndex is the data set position in the chart's LineData.
        chart.highlightValue(index, dataIndex);
    }

    /**
     * 动态设置layout的wh
     */
    public void setLayoutWH(int width, int height) {
        if (chart != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chart.getLayoutParams();
            // Width and height are dimension names such as "px_300", not pixels; the resolved
            // pixel size replaces the stretch set in initView.
            params.width = getResources().getDimensionPixelSize(getResource("px_" + width));
            params.height = getResources().getDimensionPixelSize(getResource("px_" + height));
            chart.setLayoutParams(params);
        }
    }

    /**
     * 动态设置layout的width
     */
    public void setLayoutWidth(int width) {
        if (chart != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chart.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(getResource("px_" + width));
            chart.setLayoutParams(params);
        }
    }

    /**
     * 设置是否启用图例
     *
     * @param isLegendEnabled
     */
    public void setLegendEnabled(boolean isLegendEnabled) {
        // dataSetList sets the legend again from the number of data sets, so call this after
        // loading data.
        chart.getLegend().setEnabled(isLegendEnabled);
    }

    /**
     * 设置曲线类型
     * 需要在设置dataList后
     *
     * @param mode
     */
    public void setLineType(LineDataSet.Mode mode) {
        this.lineType = mode;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setMode(lineType);
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置曲线上数据点是否显示
     * 需要在设置setDataList后调用
     */
    public void setMarkerShow(boolean isShow) {
        markerShow = isShow;
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setDrawCircles(markerShow);
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置marker 颜色
     */
    public void setMarketColor(String marketColor) {
        this.marketColor = marketColor;
        if (markerView != null) {
            markerView.setMarketColor(marketColor);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (chart != null && maxDataSize > 0) {
            // Same relative zoom as in dataSetList. For example, with 14 points, pageSize 7 and
            // current scale 1, zoom gets 2.
            chart.zoom((float) maxDataSize / (float) pageSize / chart.getScaleX(), 1.0f, 0.0f, 0.0f);
        }
    }

    /**
     * 设置缩放模式
     *
     * @param bgLineStyle
     */
    public void setScaleMode(BGLineType bgLineStyle) {
        // Only XY allows pinch zoom on both axes together. X and Y each allow scaling on one axis.
        if (chart != null) {
            switch (bgLineStyle) {
                case XY:
                    chart.setPinchZoom(true);
                    chart.setScaleEnabled(true);
                    break;
                case X:
                    chart.setPinchZoom(false);
                    // x&y轴不能一起缩放
                    chart.setScaleXEnabled(true);
                    chart.setScaleYEnabled(false);
                    break;
                case Y:
                    chart.setPinchZoom(false);
                    chart.setScaleXEnabled(false);
                    chart.setScaleYEnabled(true);
                    break;
                case NONE:
                default:
                    chart.setPinchZoom(false);
                    chart.setScaleEnabled(false);
                    break;
            }
        }
    }

    /**
     * 设置是否允许滚动，暂无实现
     *
     * @param enable
     */
    public void setScrollEnable(boolean enable) {

    }

    /**
     * 设置showType
     */
    public void setShowType(String showType) {
        this.showType = showType;
        if (markerView != null) {
            markerView.setShowType(showType);
        }
    }

    /**
     * 设置是否显示选中的提示
     *
     * @param isShow
     */
    public void setTooltipEnabled(boolean isShow) {
        if (chart != null) {
            // Passes the flag to MyLineChart, which decides whether the marker is drawn.
            chart.setShowMarker(isShow);
        }
    }

    /**
     * 设置数据对应的单位，默认空
     *
     * @param uint 单位
     */
    public void setUint(String uint) {
        this.textUnit = uint;
        if (markerView != null) {
            markerView.setTextUnit(uint);
        }
    }

    /**
     * 设置X轴显示RGB颜色
     */
    public void setXAxisLabelsFontColor(String rgbColor) {
        // A bad colour string is logged and ignored, so the label colour stays unchanged.
        try {
            if (chart != null) {
                chart.getXAxis().setTextColor(Color.parseColor(rgbColor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");
        }
    }

    /**
     * 设置X轴显示dimens
     */
    public void setXAxisLabelsFontSize(int fontSize) {
        if (chart != null) {
            // "px_" + fontSize names a dimension resource; its pixel size goes to dp because the
            // library takes label sizes in dp.
            chart.getXAxis().setTextSize(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + fontSize))));
        }
    }

    /**
     * 设置X轴最大值
     */
    public void setXAxisMax(float maxValue) {
        if (chart != null) {
            chart.getXAxis().setAxisMaximum(maxValue);
        }
    }

    /**
     * 设置X轴最小值
     */
    public void setXAxisMin(float minValue) {
        if (chart != null) {
            chart.getXAxis().setAxisMinimum(minValue);
        }
    }

    /**
     * 设置x轴的各个标题
     *
     * @param strList 标题的列表
     */
    public void setXCategoriesSet(List<String> strList) {
        // A null list becomes an empty list, so Formatter and the marker always have a list to
        // index.
        xCategories = strList;
        if (strList == null) {
            xCategories = new ArrayList<>();
        }
        // Builds or refreshes the marker with the new labels before the listener below is
        // installed.
        createMakerView();

        //点击选中item
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // When MyLineChart reports no marker attached, the markers are rebuilt and the
                // same highlight is applied again, so the tap still shows a marker.
                if (chart.isMarkerAllNull()) {
                    createMakerView();
                    chart.highlightValue(h);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        //设置间隔
        XAxis xAxis = chart.getXAxis();
        // Granularity 1 keeps axis labels on whole x values, one label per category index.
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(new Formatter());
    }

    /**
     * 设置X轴网格线的宽度
     */
    public void setXGridLineWidth(int width) {
        if (chart != null) {
            chart.getXAxis().setGridLineWidth(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + width))));
        }
    }

    /**
     * 设置Y轴上的十字标尺
     */
    public void setYAxisCrosshairColor(String rgbColor) {
        yAxisCrosshairColor = rgbColor;
        // Like setCircleColor, this parses the colour once for each existing data set. With no
        // data, it only stores the colour.
        if (chart != null && chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            for (int index = 0; index < ((LineData) chart.getData()).getDataSetCount(); index++) {
                LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(index);
                lineDataSet.setHighLightColor(Color.parseColor(rgbColor));
                lineDataSet.notifyDataSetChanged();
            }
            chart.notifyDataSetChanged();
        }
    }

    /**
     * 设置Y轴显示RGB颜色
     */
    public void setYAxisLabelsFontColor(String rgbColor) {
        try {
            if (chart != null) {
                chart.getAxisLeft().setTextColor(Color.parseColor(rgbColor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/LineChartView");

        }
    }

    /**
     * 设置Y轴显示dimens
     */
    public void setYAxisLabelsFontSize(int fontSize) {
        if (chart != null) {
            chart.getAxisLeft().setTextSize(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + fontSize))));
        }
    }

    /**
     * 设置Y轴的最大值
     */
    public void setYAxisMax(float maxValue) {
        if (chart != null) {
            chart.getAxisLeft().setAxisMaximum(maxValue);
        }
    }

    /**
     * 设置Y轴的最小值
     */
    public void setYAxisMin(float minValue) {
        if (chart != null) {
            // Also moves the bottom of the filled area, because getFillLevel reads this minimum.
            chart.getAxisLeft().setAxisMinimum(minValue);
        }
    }

    /**
     * 设置Y轴显示
     */
    public void setYAxisVisible(boolean isVisible) {
        if (chart != null) {

            chart.getAxisLeft().setEnabled(isVisible);
        }
    }

    /**
     * 设置Y轴网格线的宽度
     */
    public void setYGridLineWidth(int width) {
        if (chart != null) {
            chart.getAxisLeft().setGridLineWidth(Utils.convertPixelsToDp(getResources().getDimensionPixelSize(getResource("px_" + width))));
        }
    }

    /**
     * Takes a resource id and sets it as a background resource; the String overload parses a
     * colour instead.
     */
    public void setChartBackground(int chartBackground) {
        if (chart != null) {
            chart.setBackgroundResource(chartBackground);
        }
    }

    /**
     * Formats the numbers drawn above points with a fixed count of decimals and thousands
     * grouping.
     */
    public class DefaultValueFormatter implements IValueFormatter {

        @Nullable
        protected DecimalFormat mFormat;
        protected int mDecimalDigits;

        /**
         * Constructor that specifies to how many digits the value should be
         * formatted.
         *
         * @param digits
         */
        public DefaultValueFormatter(int digits) {
            setup(digits);
        }

        /**
         * Returns the number of decimal digits this formatter uses.
         *
         * @return
         */
        public int getDecimalDigits() {
            return mDecimalDigits;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (mFormat != null) {
                return mFormat.format(value);
            }
            return "";
        }

        /**
         * Sets up the formatter with a given number of decimal digits.
         *
         * @param digits
         */
        public void setup(int digits) {
            // Builds the decimal part of the pattern. 0 digits adds nothing ("###,###,###,##0"); 2
            // digits adds ".00", giving "###,###,###,##0.00", so 1234.5 shows as "1,234.50".
            this.mDecimalDigits = digits;

            StringBuffer b = new StringBuffer();
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    b.append(".");
                }
                b.append("0");
            }

            this.mFormat = new DecimalFormat("###,###,###,##0" + b.toString());
        }
    }

    /**
     * Turns x axis values into category labels taken from the xCategories of the enclosing view.
     */
    private class Formatter extends ValueFormatter {

        @Override
        public int getDecimalDigits() {
            return 1;
        }

        @Override
        public String getFormattedValue(float value) {
            String v = "";
            // The value is truncated toward zero, so 2.7 reads xCategories.get(2). An index at or
            // past the list end gives an empty label. A negative index throws, which is logged,
            // and the label is empty.
            int valuee = (int) value;
            try {
                if (valuee < xCategories.size()) {
                    v = xCategories.get(valuee);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/LineChartView$Formatter");
            }
            return v;
        }

    }
}
