/*
 * A chart marker that shows a title, a formatted value and a unit above the highlighted point,
 * with a border colour taken from the entry or from setMarketColor. refreshContent picks one of
 * two layouts. In one layout a single value is shown. With showType "hangqing_type" it instead
 * builds one row per LineChartData series at the highlighted x. The title comes from values
 * indexed by x, and numbers are divided by constant before formatting. The setters only store
 * state, and that state is read on the next refreshContent.
 */
package com.cyrotec.app.plugin.common.view.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.LineChartData;
import com.cyrotec.app.plugin.common.entity.LineEntry;
import com.cyrotec.app.plugin.common.entity.YMTPieEntry;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailsMarkerView extends MarkerView {

    private TextView titleText;
    private TextView valueText;
    private TextView unitText;

    /**
     * Titles indexed by entry x; see concat(Entry).
     */
    protected List<String> values = new ArrayList<>();
    /**
     * Divisor applied in formatString, for example 10000 to show values in larger units.
     */
    private int constant = 1;
    protected String unit = "";
    protected List<LineChartData> lineChartData = new ArrayList<>();
    protected RelativeLayout rl_chart_layout; // 图表的总体layout

    private LinearLayout chartContainer; // 折线图容器
    private String showType;
    private List<String> desTitleList = new ArrayList<>();
    private String markerColor;

    public void setMarketColor(String marketColor) {
        this.markerColor = marketColor;
    }

    public void setShowType(String type) {
        this.showType = type;
    }

    public void setTextUnit(String unit) {
        this.unit = unit;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void updateValues(List<String> newList) {
        this.values = newList;
    }

    public DetailsMarkerView(Context context, List<String> values) {
        this(context);
        this.values = values;
    }

    public DetailsMarkerView(Context context, List<String> values, List<LineChartData> lineChartData) {
        this(context);
        this.values = values;
        this.lineChartData = lineChartData;
    }

    public DetailsMarkerView(Context context) {
        super(context, R.layout.marker_view_simple);

        rl_chart_layout = (RelativeLayout) findViewById(R.id.rl_chart_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        valueText = (TextView) findViewById(R.id.value_text);
        unitText = (TextView) findViewById(R.id.tv_unit);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
    }

    /**
     * Views are not looked up here, so titleText, valueText, unitText, chartContainer and
     * rl_chart_layout stay null with this constructor.
     */
    public DetailsMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /**
     * 保留两位小数（四舍五入），前面拼接传入的文字，后面拼接“元”
     */
    public String concat(float value, String unit) {
        // new BigDecimal(float) takes the exact binary value, so 3.456f becomes "3.46" after
        // HALF_UP rounding. Passing unit "¥" would give "¥3.46元".
        BigDecimal bigDoubleValue = new BigDecimal(value);
        bigDoubleValue = bigDoubleValue.setScale(2, BigDecimal.ROUND_HALF_UP);

        return unit + bigDoubleValue.toPlainString() + "元";
    }

    /**
     * 返回选中点的标题：优先取values中对应位置的值，否则取饼图标签或默认文字
     */
    public String concat(Entry entry) {
        float index = entry.getX();
        String title = "";
        try {
            // x is truncated, so x = 2.7 reads values.get(2). A negative x throws inside the try
            // and returns the empty title.
            if (values != null && (int) index < values.size()) {
                return values.get((int) index);
            } else {
                if (entry instanceof PieEntry) {
                    title = ((PieEntry) entry).getLabel();
                } else {
                    title = "选中区域";
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/marker/DetailsMarkerView");
        }
        return title;
    }

    public String formatString(float value) {
        // Values are divided by constant and printed with grouping and two decimals. With constant
        // 1, 1234.5 gives "1,234.50" and 2000 gives "2,000.00", which is trimmed to "2,000". A
        // constant of 0 gives float infinity, not an exception.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String valueFormat = df.format(value / constant);
        if (valueFormat.endsWith(".00")) {
            valueFormat = valueFormat.substring(0, valueFormat.length() - 3);
        }
        return valueFormat;
    }

    // 给折线图底部选中变色markerView赋值
    private void fillLineChartLayout(Entry value) {
        if (chartContainer != null && rl_chart_layout != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Resets the outer layout to wrap content and sets fixed padding, so the box fits
            // however many series rows follow.
            rl_chart_layout.setLayoutParams(layoutParams);
            rl_chart_layout.setPadding(getResources().getDimensionPixelSize(R.dimen.px_24), getResources().getDimensionPixelSize(R.dimen.px_10),
                    getResources().getDimensionPixelSize(R.dimen.px_24), getResources().getDimensionPixelSize(R.dimen.px_10));

            chartContainer.setVisibility(View.VISIBLE);
            int xPosition = (int) value.getX();
            if (chartContainer != null)
                chartContainer.removeAllViews();//防止多次添加
            for (int i = 0; i < lineChartData.size(); i++) {
                View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_line_chart, null);
                TextView tv_POrE = (TextView) itemLayout.findViewById(R.id.tv_POrE);
                TextView tv_UNIT = (TextView) itemLayout.findViewById(R.id.tv_unit);
                TextView tv_DES_TITLE = (TextView) itemLayout.findViewById(R.id.tv_des_title);
                if (!TextUtils.isEmpty(unit)) {
                    tv_UNIT.setText(unit);
                    tv_UNIT.setVisibility(View.VISIBLE);
                } else {
                    tv_UNIT.setVisibility(View.GONE);
                }

                if (!ListUtil.isEmpty(lineChartData.get(i).dataList)) {
                    // Each series is read at the same truncated x. A dataList shorter than x
                    // throws here, and the exception is caught in refreshContent. Zero is written
                    // directly as "0 " and skips formatString.
                    String str = lineChartData.get(i).dataList.get(xPosition).floatValue() == 0 ?
                            "0 " : formatString(lineChartData.get(i).dataList.get(xPosition).floatValue()) + " ";
                    tv_POrE.setText(str);
                }
                // Titles are matched to series by index and are applied only when both lists have
                // the same length.
                if (!ListUtil.isEmpty(desTitleList) && (desTitleList.size() == lineChartData.size()) && !TextUtils.isEmpty(desTitleList.get(i))) {
                    tv_DES_TITLE.setText(desTitleList.get(i));
                }
                chartContainer.addView(itemLayout);
            }
        }
    }

    @Override
    public void refreshContent(Entry value, Highlight highlight) {
        super.refreshContent(value, highlight);
        try {
            // Colour priority: an explicit markerColor, then the LineEntry colour, then the
            // YMTPieEntry colour. Other entry types keep the previous stroke.
            if (!TextUtils.isEmpty(markerColor)) {
                setMarkerViewColor(markerColor);
            } else if (value instanceof LineEntry) {
                setMarkerViewColor(((LineEntry) value).color);
            } else if (value instanceof YMTPieEntry) {
                setMarkerViewColor(((YMTPieEntry) value).color);
            }
            // "hangqing_type" swaps the single value for the per-series rows built by
            // fillLineChartLayout.
            if (!TextUtils.isEmpty(showType) && "hangqing_type".equals(showType)) {
                valueText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                chartContainer.setVisibility(View.VISIBLE);
                fillLineChartLayout(value);
            } else {
                valueText.setVisibility(View.VISIBLE);
                unitText.setVisibility(View.VISIBLE);
                chartContainer.setVisibility(View.GONE);
                String str = value.getY() == 0 ? "0 " :
                        formatString(value.getY()) + " ";
                valueText.setText(str);
                unitText.setText(unit);
            }
            titleText.setText(concat(value));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/marker/DetailsMarkerView");
            e.printStackTrace();
        }
        super.refreshContent(value, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Centres the marker horizontally and puts it fully above the point. For example, width
        // 200 and height 80 give (-100, -80). Integer division means a width of 201 also gives
        // -100.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * 设置折线图数据源
     */
    public void setLineChartData(List<LineChartData> lineChartData) {
        this.lineChartData = lineChartData;
    }

    public List<LineChartData> getLineChartData() {
        return lineChartData;
    }

    public void setConStant(int constant) {
        this.constant = constant;
    }

    public void setDesTitleList(List<String> desTitleList) {
        this.desTitleList = desTitleList;
    }

    public void setMarkerViewColor(String color) {
        if (rl_chart_layout != null) {
            // Only a GradientDrawable background is recoloured; other backgrounds are left as they
            // are. Color.parseColor throws IllegalArgumentException on an unparsable string.
            if (rl_chart_layout.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) rl_chart_layout.getBackground();
                gradientDrawable.setStroke(getContext().getResources().getDimensionPixelOffset(R.dimen.px_3), Color.parseColor(color));
            }
        }
    }

    /**
     * Runs only the base MarkerView refresh, skipping this class's content filling.
     */
    public void superRefreshContent(Entry value, Highlight highlight) {
        super.refreshContent(value, highlight);
    }
}
