/*
 * Hosts a LineChartView as a Flutter platform view and maps chart properties onto its setters.
 * Properties arrive first as creation params through BaseController's constructor, then as
 * FlutterBoost events keyed line_chart_ followed by the view id. invokeMethod routes each key to
 * the method whose FlutterBridge name matches. Each handler parses its string, through JsonHelper
 * for the axis, tooltip and series keys, and mostly skips zero or empty values so the matching
 * setter is not called. The constructor registers the event listener and the lifecycle observer
 * that dispose later removes.
 */
package com.cyrotec.app.mass.flutter.echarts.line;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.cyrotec.app.mass.flutter.core.BaseController;
import com.cyrotec.app.mass.flutter.core.annotation.FlutterBridge;
import com.cyrotec.app.mass.flutter.echarts.annotation.EchartsOption;
import com.cyrotec.app.mass.flutter.echarts.entry.AreaStyle;
import com.cyrotec.app.mass.flutter.echarts.entry.AxisPointer;
import com.cyrotec.app.mass.flutter.echarts.entry.Color;
import com.cyrotec.app.mass.flutter.echarts.entry.ColorStops;
import com.cyrotec.app.mass.flutter.echarts.entry.NameTextStyle;
import com.cyrotec.app.mass.flutter.echarts.entry.SeriesEchartsItem;
import com.cyrotec.app.mass.flutter.echarts.entry.TooltipEchartsItem;
import com.cyrotec.app.mass.flutter.echarts.entry.XAxisEchartsItem;
import com.cyrotec.app.mass.flutter.echarts.entry.YAxisEchartsItem;
import com.cyrotec.app.mass.flutter.utils.JsonHelper;
import com.cyrotec.app.mass.flutter.utils.LifecycleProvider;
import com.cyrotec.app.plugin.common.entity.LineChartData;
import com.cyrotec.app.plugin.common.view.LineChartView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class LineChartViewController extends BaseController<LineChartView> implements EventListener, DefaultLifecycleObserver {

    /**
     * Part of the event key, so each chart reacts only to events meant for its own view id.
     */
    private final int viewId;
    /**
     * Handle returned by the FlutterBoost registration, used later to unregister the listener.
     */
    private final ListenerRemover remover;
    /**
     * Kept so that dispose can remove this observer again.
     */
    private final Lifecycle lifecycle;

    public LineChartViewController(Context context, int viewId, Map<String, Object> params, LifecycleProvider lifecycleProvider) {
        // The creation params are applied here, before the fields below are assigned; the handlers
        // touch only view, which the super constructor has already set.
        super(context, params);
        this.viewId = viewId;
        // Listens on "line_chart_" plus the view id, for example "line_chart_7" for view 7.
        remover = FlutterBoost.instance().addEventListener("line_chart_" + viewId, this);
        lifecycle = lifecycleProvider.getLifecycle();
        // The provider's lifecycle must be non-null at construction time.
        lifecycle.addObserver(this);
    }

    @Override
    protected LineChartView initializedView(Context context) {
        return new LineChartView(context);
    }

    @Override
    public void onEvent(String key, Map<Object, Object> arguments) {

        // Repeats the channel check, then passes each String key and its value to invokeMethod.
        // Non-String keys are skipped, and values must be Strings to fit the bridged setters.
        if (("line_chart_" + viewId).equals(key)) {
            for (Object obj : arguments.keySet()) {
                if (!(obj instanceof String)) {
                    continue;
                }
                invokeMethod((String) obj, arguments.get(obj));
            }
        }
    }

    @FlutterBridge(name = EchartsOption.YAXIS_KEY)
    @Keep
    public void setDataYAxis(String data) {
        // This check covers calls that come after dispose or onDestroy, both of which null the
        // view.
        if (view == null) {
            return;
        }
        YAxisEchartsItem yAxisEchartsItem = JsonHelper.fromJson(data, YAxisEchartsItem.class);
        if (yAxisEchartsItem != null) {
            view.setYAxisVisible(yAxisEchartsItem.isShow());
            NameTextStyle nameTextStyle = yAxisEchartsItem.getStyle();
            if (nameTextStyle != null) {
                // The cast to int drops any fraction; a size that ends up 0 is not applied.
                int fontSize = (int) nameTextStyle.getFontSize();
                if (fontSize != 0) {
                    view.setYAxisLabelsFontSize(fontSize);
                }
                String color = nameTextStyle.getColor();
                if (!TextUtils.isEmpty(color)) {
                    view.setYAxisCrosshairColor(color);
                }
            }

            float min = (float) yAxisEchartsItem.getMin();
            float max = (float) yAxisEchartsItem.getMax();
            // Zero means unset here: min 0 with max 100 calls only setYAxisMax(100), so an
            // explicit 0 bound cannot be applied this way.
            if (min != 0) {
                view.setYAxisMin(min);
            }
            if (max != 0) {
                view.setYAxisMax(max);
            }
        }
    }

    @FlutterBridge(name = EchartsOption.XAXIS_KEY)
    @Keep
    public void setDataXAxis(String data) {
        if (view == null) {
            return;
        }
        XAxisEchartsItem xAxisEchartsItem = JsonHelper.fromJson(data, XAxisEchartsItem.class);
        if (xAxisEchartsItem != null) {
            List<String> dateTime = xAxisEchartsItem.getData();
            // Categories are set only when the parsed list is non-empty; a missing or empty data
            // list leaves setXCategoriesSet uncalled.
            if (dateTime != null && !dateTime.isEmpty()) {
                view.setXCategoriesSet(dateTime);
            }
            NameTextStyle nameTextStyle = xAxisEchartsItem.getStyle();
            if (nameTextStyle != null) {
                int fontSize = (int) nameTextStyle.getFontSize();
                if (fontSize != 0) {
                    view.setXAxisLabelsFontSize(fontSize);
                }
                String color = nameTextStyle.getColor();
                if (!TextUtils.isEmpty(color)) {
                    view.setXAxisLabelsFontColor(color);
                }
            }

            // Same rule as the y axis: a bound of 0 is treated as absent.
            float min = (float) xAxisEchartsItem.getMin();
            float max = (float) xAxisEchartsItem.getMax();
            if (min != 0) {
                view.setXAxisMin(min);
            }
            if (max != 0) {
                view.setXAxisMax(max);
            }
        }
    }

    @FlutterBridge(name = EchartsOption.TOOLTIP_KEY)
    @Keep
    public void setDataTooltip(String data) {
        if (view == null) {
            return;
        }
        TooltipEchartsItem tooltipEchartsItem = JsonHelper.fromJson(data, TooltipEchartsItem.class);
        if (tooltipEchartsItem != null) {
            view.setTooltipEnabled(tooltipEchartsItem.isShow());
            AxisPointer axisPointer = tooltipEchartsItem.getAxisPointer();
            if (axisPointer != null) {
                String aType = axisPointer.getType();
                if (!TextUtils.isEmpty(aType)) {
                    // Type "none" hides the crosshairs, and any other non-empty type, such as
                    // "line", shows them; an empty type makes no call.
                    view.setCrosshairsShow(!"none".equals(aType));
                }
            }
            // The suffix becomes the value unit and borderColor the marker color, each only when
            // non-empty.
            if (!TextUtils.isEmpty(tooltipEchartsItem.getSuffix())) {
                view.setUint(tooltipEchartsItem.getSuffix());
            }
            if (!TextUtils.isEmpty(tooltipEchartsItem.getBorderColor())) {
                view.setMarketColor(tooltipEchartsItem.getBorderColor());
            }
        }
    }

    @FlutterBridge(name = "data-size")
    @Keep
    public void setDataSize(String sizeStr) {
        if (view == null) {
            return;
        }
        try {
            // A value like "20" sets a page size of 20; null or non-numeric text throws
            // NumberFormatException, which is logged.
            int size = Integer.parseInt(sizeStr);
            view.setPageSize(size);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/echarts/line/LineChartViewController");
        }
    }

    @FlutterBridge(name = "data-selected")
    @Keep
    public void setDataSelected(String selected) {
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        try {
            // "2-5" splits into "2" and "5" and calls selectedIndex(5, 2), passing the second part
            // first. Parts after the second are ignored. A leading minus, as in "-1-3", yields an
            // empty first part whose parse failure is caught below.
            String[] selectedStr = selected.split("-");
            if (selectedStr.length >= 2) {
                view.selectedIndex(Integer.parseInt(selectedStr[1]), Integer.parseInt(selectedStr[0]));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/echarts/line/LineChartViewController");
            e.printStackTrace();
        }
    }

    @FlutterBridge(name = "data-zoomtype")
    @Keep
    public void setDataZoomType(String zoomType) {
        if (view == null) {
            return;
        }
        // Any unrecognised zoom string falls through to BGLineType.NONE.
        switch (zoomType) {
            case "zoomTypeXY":
                view.setScaleMode(LineChartView.BGLineType.XY);
                break;
            case "zoomTypeX":
                view.setScaleMode(LineChartView.BGLineType.X);
                break;
            case "zoomTypeY":
                view.setScaleMode(LineChartView.BGLineType.Y);
                break;
            default:
                view.setScaleMode(LineChartView.BGLineType.NONE);
                break;
        }
    }

    @FlutterBridge(name = "data-series")
    @Keep
    public void setDataSeries(String data) {
        if (view == null) {
            return;
        }
        // Each series becomes one LineChartData with its name, its data and the colors of its
        // area-style stops in order; a series without stops gets an empty fill list.
        List<SeriesEchartsItem> seriesEchartsItems = JsonHelper.parseList(data, SeriesEchartsItem[].class);
        String symbol = null;
        List<LineChartData> lineChartDataList = new ArrayList<>();
        if (!seriesEchartsItems.isEmpty()) {
            for (SeriesEchartsItem item : seriesEchartsItems) {
                // This is overwritten on each pass, so only the last series' symbol counts:
                // symbols "circle" then "none" end in setMarkerShow(false).
                symbol = item.getSymbol();
                LineChartData lineChartData = new LineChartData();
                lineChartData.dataName = item.getName();
                lineChartData.dataList = item.getData();
                ArrayList<String> colors = new ArrayList<>();
                AreaStyle areaStyle = item.getAreaStyle();
                if (areaStyle != null) {
                    Color color = areaStyle.getColor();
                    if (color != null) {
                        List<ColorStops> colorStops = color.getColorStops();
                        if (colorStops != null && !colorStops.isEmpty()) {
                            for (ColorStops colorStop : colorStops) {
                                colors.add(colorStop.getColor());
                            }
                        }
                    }
                }
                lineChartData.fillColor = colors;
                lineChartDataList.add(lineChartData);
            }
        }
        // An empty series list sends nothing to the view.
        if (!lineChartDataList.isEmpty()) {
            view.dataSetList(lineChartDataList);
        }
        if (!TextUtils.isEmpty(symbol)) {
            view.setMarkerShow(!"none".equals(symbol));
        }
    }

    @FlutterBridge(name = "data-type")
    @Keep
    public void setDataType(String type) {
        if (view == null) {
            return;
        }
        // An empty type is not passed on.
        if (!TextUtils.isEmpty(type)) {
            view.setShowType(type);
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void dispose() {
        // The super call clears the invoker cache first; nulling view afterwards makes any later
        // bridged call return at its null check.
        super.dispose();
        if (view != null) {
            view.destroyJobs();
            view = null;
        }
        // Releasing the event listener and the lifecycle observer stops further callbacks into
        // this disposed controller.
        if (remover != null) {
            remover.remove();
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Releases the view and the event listener when the lifecycle is destroyed; the nulled
        // view keeps a later dispose from calling destroyJobs a second time.
        if (view != null) {
            view.destroyJobs();
            view = null;
        }
        if (remover != null) {
            remover.remove();
        }
    }
}
