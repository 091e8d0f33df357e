/*
 * Weex component that draws a BezierView chart from JSON props. "datas" is parsed as a list of
 * Point objects. "x_datas" and "y_datas" are parsed as float lists and passed to one setter with
 * false for X and true for Y. Colour, background colour and line width go straight to the view.
 * Null or empty data leaves the chart as it was, while any parse or set failure hides it. The view
 * fills its parent and is hidden when the activity is destroyed.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.Point;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.BezierView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

/**
 * 描述：贝塞尔曲线视图
 */
public class WXBezierView extends WXComponent<BezierView> {
    /**
     * Null before initComponentHostView, and props that arrive then are dropped.
     */
    @Nullable
    private BezierView view;

    /**
     * 设置原始数据
     */
    @WXComponentProp(name = "datas")
    public void setDatas(String datas) {
        if (view != null) {
            try {
                List<Point> points = JsonHelper.parseList(datas, Point[].class);
                // Null or empty input returns early without touching visibility, so a chart
                // already shown stays as it was.
                if (points == null || ListUtil.isEmpty(points)) {
                    return;
                }
                // Visibility is set before the data, so a chart hidden by an earlier failure shows
                // again on good data.
                view.setVisibility(View.VISIBLE);
                view.setData(points);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXBezierView");
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置单独的X数据
     */
    @WXComponentProp(name = "x_datas")
    public void setSingleXData(String x_datas) {
        if (view != null) {
            try {
                // For example "[1.5, 2, 3]" gives three floats, applied with the false flag that
                // marks X values.
                List<Float> points = JsonHelper.parseList(x_datas, Float[].class);
                if (points == null || ListUtil.isEmpty(points)) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                view.setSingleData(points, false);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXBezierView");
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置单独的Y数据
     */
    @WXComponentProp(name = "y_datas")
    public void setSingleYData(String y_datas) {
        if (view != null) {
            try {
                List<Float> points = JsonHelper.parseList(y_datas, Float[].class);
                if (points == null || ListUtil.isEmpty(points)) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                // The true flag marks these as Y values, the only difference from setSingleXData.
                view.setSingleData(points, true);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXBezierView");
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置线的颜色
     */
    @WXComponentProp(name = "color")
    public void setColor(String color) {
        if (view != null) {
            view.setColor(color);
        }
    }

    /**
     * 设置背景颜色
     */
    @Override
    @WXComponentProp(name = "background-color")
    public void setBackgroundColor(String backgroundColor) {
        if (view != null) {
            view.setBackgroundColorString(backgroundColor);
        }
    }

    /**
     * 设置线条宽度
     */
    @WXComponentProp(name = "line-width")
    public void setLineWidth(int lineWidth) {
        if (view != null) {
            view.setLineWidth(lineWidth);
        }
    }

    @Override
    protected BezierView initComponentHostView(@NonNull Context context) {
        view = new BezierView(context);
        // The chart is sized to its parent; width and height come from the Weex layout around it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public WXBezierView(WXSDKInstance instance, WXVContainer parent,
                        BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (view != null) {
            // Only hides the view; no other teardown is done here.
            view.setVisibility(View.GONE);
        }
    }
}
