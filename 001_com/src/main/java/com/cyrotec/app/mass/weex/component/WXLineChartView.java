/*
 * Maps Weex props onto a LineChartView. Each @WXComponentProp setter converts its value and passes
 * it to the view. Conversions include parsing JSON arrays with JsonHelper, turning an int into a
 * LineDataSet.Mode or a zoom string into a BGLineType, and splitting a "group-child" pair. The
 * view is created in initComponentHostView and kept in a field that each setter checks, so props
 * that arrive while it is null are dropped. Only descTitle and lineSelectedXY wrap their parsing
 * in try/catch, and destroying the activity calls the view's destroyJobs.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.LineDataSet;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.LineChartData;
import com.cyrotec.app.plugin.common.view.LineChartView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class WXLineChartView extends WXComponent<LineChartView> {
    @Nullable
    private LineChartView view;

    public WXLineChartView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Both constructors delegate straight to WXComponent; this one also forwards the component
     * type.
     */
    public WXLineChartView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    @Override
    protected LineChartView initComponentHostView(@NonNull Context context) {
        view = new LineChartView(context);


        return view;
    }

    @Override
    public void onActivityDestroy() {
        // destroyJobs runs after the base handling, and only if the host view was created.
        super.onActivityDestroy();
        if (view != null) {
            view.destroyJobs();
        }
    }

    @WXComponentProp(name = "dataSetList")
    public void setLineData(String lineDataSet) {
        if (view != null) {
            // The JSON text is read as an array of LineChartData and passed to the view as a list,
            // replacing the data set list in one call.
            List<LineChartData> data = JsonHelper.parseList(lineDataSet, LineChartData[].class);
            view.dataSetList(data);
        }
    }

    @WXComponentProp(name = "xCategoriesSet")
    public void setXCategoriesSet(String xCategoriesSet) {
        if (view != null) {
            // Expects a JSON string array; ["Mon","Tue"] gives a two-element category list for the
            // x axis.
            List<String> data = JsonHelper.parseList(xCategoriesSet, String[].class);
            view.setXCategoriesSet(data);
        }
    }

    /**
     * Axis limits arrive as floats and are passed on unchanged, the same as the yAxisMax and
     * yAxisMin props further down.
     */
    @WXComponentProp(name = "xAxisMax")
    public void setXAxisMax(float xAxisMax) {
        if (view != null) {
            view.setXAxisMax(xAxisMax);
        }
    }


    @WXComponentProp(name = "xAxisMin")
    public void setXAxisMinh(float xAxisMin) {
        if (view != null) {
            view.setXAxisMin(xAxisMin);
        }
    }

    @WXComponentProp(name = "yAxisVisible")
    public void setYAxisVisible(boolean isChecked) {
        if (view != null) {
            view.setYAxisVisible(isChecked);
        }
    }

    @WXComponentProp(name = "yAxisCrosshairColor")
    public void setYAxisCrosshairColor(String value) {
        if (view != null) {
            view.setYAxisCrosshairColor(value);
        }
    }


    @WXComponentProp(name = "descTitle")
    public void setTitleDescTitle(String descTitles) {
        if (view != null) {
            // Null or empty input leaves the current titles untouched. Input that fails to parse
            // is logged and replaced by an empty list, which clears the titles.
            if (!TextUtils.isEmpty(descTitles)) {
                try {
                    List<String> data = JsonHelper.parseList(descTitles, String[].class);
                    view.setDesTitleList(data);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXLineChartView");
                    view.setDesTitleList(new ArrayList<>());
                }
            }

        }
    }

    @WXComponentProp(name = "legendEnabled")
    public void setLegendEnabled(boolean value) {
        if (view != null) {
            view.setLegendEnabled(value);
        }
    }

    @WXComponentProp(name = "markerShow")
    public void setMarkerShow(boolean value) {
        if (view != null) {
            view.setMarkerShow(value);
        }
    }

    @WXComponentProp(name = "yAxisAllowDecimals")
    public void setYAxisGridLineWidth(boolean value) {
    }

    /**
     * Grid and axis line widths go through as ints: yAxisGridLineWidth to setYGridLineWidth,
     * yAxisLineWidth to setAxisLineWidth, xAxisGridLineWidth to setXGridLineWidth.
     */
    @WXComponentProp(name = "yAxisGridLineWidth")
    public void setYAxisGridLineWidth(int value) {
        if (view != null) {
            view.setYGridLineWidth(value);
        }
    }

    @WXComponentProp(name = "yAxisLineWidth")
    public void setYAxisLineWidth(int value) {
        if (view != null) {
            view.setAxisLineWidth(value);
        }
    }

    @WXComponentProp(name = "xAxisGridLineWidth")
    public void setXAxisGridLineWidth(int value) {
        if (view != null) {
            view.setXGridLineWidth(value);
        }
    }

    /**
     * Label colors arrive as strings and label sizes as ints, each passed unchanged to the
     * matching axis setter.
     */
    @WXComponentProp(name = "xAxisLabelsFontColor")
    public void setXAxisLabelsFontColor(String value) {
        if (view != null) {
            view.setXAxisLabelsFontColor(value);
        }
    }

    @WXComponentProp(name = "xAxisLabelsFontSize")
    public void setXAxisLabelsFontSize(int value) {
        if (view != null) {
            view.setXAxisLabelsFontSize(value);
        }
    }

    @WXComponentProp(name = "yAxisLabelsFontSize")
    public void setYAxisLabelsFontSize(int value) {
        if (view != null) {
            view.setYAxisLabelsFontSize(value);
        }
    }

    @WXComponentProp(name = "yAxisLabelsFontColor")
    public void setYAxisLabelsFontColor(String value) {
        if (view != null) {
            view.setYAxisLabelsFontColor(value);
        }
    }

    @WXComponentProp(name = "yAxisMax")
    public void setYAxisMax(float value) {
        if (view != null) {
            view.setYAxisMax(value);
        }
    }

    @WXComponentProp(name = "yAxisMin")
    public void setYAxisMin(float value) {
        if (view != null) {
            view.setYAxisMin(value);
        }
    }

    @WXComponentProp(name = "mode")
    public void setLineType(int type) {
        if (view != null) {
            // Int to mode: 1 is stepped, 2 cubic Bezier and 3 horizontal Bezier. 0, negatives and
            // anything else fall back to linear, so mode=5 draws straight segments.
            LineDataSet.Mode lineType = LineDataSet.Mode.LINEAR;
            switch (type) {
                case 1:

                    lineType = LineDataSet.Mode.STEPPED;
                    break;
                case 2:

                    lineType = LineDataSet.Mode.CUBIC_BEZIER;
                    break;
                case 3:

                    lineType = LineDataSet.Mode.HORIZONTAL_BEZIER;
                    break;
                default:

                    lineType = LineDataSet.Mode.LINEAR;
                    break;
            }
            view.setLineType(lineType);
        }
    }

    @WXComponentProp(name = "circleWidth")
    public void setCircleWidth(int value) {
        if (view != null) {
            view.setCircleWidth(value);
        }
    }

    /**
     * The prop "circleHoldWidth" feeds the view's setCircleeHoleWidth.
     */
    @WXComponentProp(name = "circleHoldWidth")
    public void setCircleeHoleWidth(int value) {
        if (view != null) {
            view.setCircleeHoleWidth(value);
        }
    }

    @WXComponentProp(name = "circleHoldColor")
    public void setCircleHoldColor(String value) {
        if (view != null) {
            view.setCircleHoldColor(value);
        }
    }


    @WXComponentProp(name = "circleColor")
    public void setCircleColor(String value) {
        if (view != null) {
            view.setCircleColor(value);
        }
    }

    @WXComponentProp(name = "tooltipEnabled")
    public void setTooltipEnabled(boolean isEnabled) {
        if (view != null) {
            view.setTooltipEnabled(isEnabled);
        }
    }

    /**
     * The suffix is handed to the view's setUint.
     */
    @WXComponentProp(name = "tooltipValueSuffix")
    public void setTooltipValueSuffix(String uint) {
        if (view != null) {
            view.setUint(uint);
        }
    }


    /**
     * Overrides the base backgroundColor prop without calling super, so the color is applied only
     * to the chart through setChartBackground.
     */
    @Override
    @WXComponentProp(name = "backgroundColor")
    public void setBackgroundColor(String value) {
        if (view != null) {
            view.setChartBackground(value);
        }
    }

    @WXComponentProp(name = "dataLabelShow")
    public void setDataLabelShow(boolean isShow) {
        if (view != null) {
            view.setDataLabelShow(isShow);
        }
    }

    @WXComponentProp(name = "crosshairsShow")
    public void setCrosshairsShow(boolean isShow) {
        if (view != null) {
            view.setCrosshairsShow(isShow);
        }
    }


    /**
     * The "data_key" string is passed unchanged to setCheckDataPost.
     */
    @WXComponentProp(name = "data_key")
    public void setCheckDataPost(String key) {
        if (view != null) {
            view.setCheckDataPost(key);
        }
    }

    @WXComponentProp(name = "lineSelectedXY")
    public void setIndex(String group_child) {
        if (view != null) {
            // Format is "group-child": "2-5" gives group 2 and child 5, passed as selectedIndex(5,
            // 2), child first. Extra parts are ignored ("1-2-3" uses 1 and 2), and fewer than two
            // parts does nothing. A non-numeric part or a null value throws, and the exception is
            // logged.
            try {
                String[] strings = group_child.split("-");
                if (strings.length >= 2) {
                    int child = Integer.parseInt(strings[1]);
                    int group = Integer.parseInt(strings[0]);

                    view.selectedIndex(child, group);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXLineChartView");
                e.printStackTrace();
            }
        }
    }

    @WXComponentProp(name = "scrollEnable")
    public void setScrollEnable(boolean scrollEnable) {
        if (view != null) {
            view.setScrollEnable(scrollEnable);
        }
    }


    @WXComponentProp(name = "pageSize")
    public void setPageSize(int pageSize) {
        if (view != null) {
            view.setPageSize(pageSize);
        }
    }

    @WXComponentProp(name = "marketColor")
    public void setMarketColor(String marketColor) {
        // A null or empty color is skipped, so the view keeps whatever color it already has.
        if (view != null && !TextUtils.isEmpty(marketColor)) {
            view.setMarketColor(marketColor);
        }
    }

    @WXComponentProp(name = "zoomType")
    public void setZoomType(String zoomType) {
        if (view != null) {
            // Null is mapped to "" so the string switch does not throw. Null, unknown values and
            // "zoomTypeNone" all give NONE.
            switch (zoomType == null ? "" : zoomType) {
                case "zoomTypeX":
                    view.setScaleMode(LineChartView.BGLineType.X);
                    break;
                case "zoomTypeY":
                    view.setScaleMode(LineChartView.BGLineType.Y);
                    break;
                case "zoomTypeXY":
                    view.setScaleMode(LineChartView.BGLineType.XY);
                    break;
                case "zoomTypeNone":
                    view.setScaleMode(LineChartView.BGLineType.NONE);
                    break;
                default:
                    view.setScaleMode(LineChartView.BGLineType.NONE);
                    break;
            }
        }
    }

    @WXComponentProp(name = "showType")
    public void setShowType(String showType) {
        if (view != null) {
            // A null or empty showType is ignored rather than forwarded, so the previous show type
            // stays in effect.
            if (!TextUtils.isEmpty(showType)) {
                view.setShowType(showType);
            }
        }
    }


}
