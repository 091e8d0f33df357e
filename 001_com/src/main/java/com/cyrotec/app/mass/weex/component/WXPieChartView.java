/*
 * Exposes a PieChartView as a Weex component and maps each Weex property onto one chart setter.
 * The chart starts with two slice colours and values drawn outside the slices, and properties can
 * later replace these. Properties that carry JSON are parsed with JsonHelper. A parse failure is
 * logged and the chart is left without that update.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.PieDataSet;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.PieEntity;
import com.cyrotec.app.plugin.common.view.PieChartView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

public class WXPieChartView extends WXComponent<PieChartView> {

    /**
     * Null until initComponentHostView runs, so every property setter skips its work when it is
     * still null.
     */
    @Nullable
    private PieChartView view;

    public WXPieChartView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPieChartView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Installs the defaults before any property is applied: two slice colours parsed from a JSON
     * array, and OUTSIDE_SLICE value placement.
     */
    @Override
    protected PieChartView initComponentHostView(@NonNull Context context) {
        view = new PieChartView(context);
        view.setPieColors(JsonHelper.parseList("[\"#FF7901\",\"#00ac8b\"]", String[].class));
        view.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        return view;
    }

    /**
     * Expects a JSON array of PieEntity objects. If parsing or setPieData throws, the exception is
     * logged and the chart keeps whatever data it already had.
     */
    @WXComponentProp(name = "dataSetList")
    public void setDataSetList(String json) {
        if (view != null) {
            try {
                List<PieEntity> entities = JsonHelper.parseList(json, PieEntity[].class);
                view.setPieData(entities);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXPieChartView");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the chart's unit despite the method name. Weex binds it through the "unit" annotation,
     * not the method name, so it can share a name with the int overload below.
     */
    @WXComponentProp(name = "unit")
    public void setValueTextSize(String unit) {
        if (view != null) {
            view.setUnit(unit);
        }
    }

    @WXComponentProp(name = "drawHoleEnabled")
    public void setDrawHoleEnabled(boolean enabled) {
        if (view != null) {
            view.setDrawHoleEnabled(enabled);
        }
    }

    @WXComponentProp(name = "data_key")
    public void setCheckDataPost(String key) {
        if (view != null) {
            view.setCheckDataPost(key);
        }
    }

    @WXComponentProp(name = "holeRadius")
    public void setHoleRadius(float holeRadius) {
        if (view != null) {
            view.setHoleRadiusPercent(holeRadius);
        }
    }

    @WXComponentProp(name = "rotatinEnabled")
    public void setRotatinEnabled(boolean enabled) {
        if (view != null) {
            view.setRotatinEnabled(enabled);

        }
    }

    /**
     * Exceptions from highValueIndex, such as an index outside the current data, are caught and
     * logged instead of propagating.
     */
    @WXComponentProp(name = "selectedIndex")
    public void setSelectedIndex(int index) {
        if (view != null) {
            try {
                view.highValueIndex(index);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXPieChartView");
                e.printStackTrace();
            }
        }
    }

    @WXComponentProp(name = "usePercentValues")
    public void setUsePercentValues(boolean usePercentValues) {
        if (view != null) {
            view.setUsePercentValues(usePercentValues);
        }
    }

    @WXComponentProp(name = "labelTextColor")
    public void setLableTextColor(String color) {
        if (view != null) {
            view.setEntryLabelColor(color);
        }
    }


    @WXComponentProp(name = "labelTextSize")
    public void setLableTextSize(int size) {
        if (view != null) {
            view.setEntryLabelSize(size);
        }
    }

    @WXComponentProp(name = "valueTextColor")
    public void setValueTextColor(String color) {
        if (view != null) {
            view.setValueTextColor(color);
        }
    }


    @WXComponentProp(name = "valueTextSize")
    public void setValueTextSize(int size) {
        if (view != null) {
            view.setValueTextSize(size);
        }
    }

    /**
     * Any value other than "inside" or "outside" falls back to INSIDE_SLICE, which is not the
     * OUTSIDE_SLICE default set in initComponentHostView.
     */
    @WXComponentProp(name = "yValuePosition")
    public void setYValuePosition(String position) {
        if (view != null) {
            switch (position) {
                case "inside":
                    view.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                    break;
                case "outside":
                    view.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    break;
                default:
                    view.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                    break;
            }

        }
    }

    /***
     * 颜色数组 如["#ff0000","#00ff00"]
     * @param colors
     */
    @WXComponentProp(name = "pieColors")
    public void setHoleRadius(String colors) {
        if (view != null) {
            try {
                List<String> colorStr = JsonHelper.parseList(colors, String[].class);
                view.setPieColors(colorStr);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXPieChartView");
                e.printStackTrace();
            }
        }
    }

}
