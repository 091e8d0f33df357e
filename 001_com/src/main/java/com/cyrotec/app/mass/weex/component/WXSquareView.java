/*
 * Shows a SquareView inside a Weex page and drives its auto-scroll from the activity lifecycle.
 * The host view is created in initComponentHostView, and the interval_time, scroll_orientation and
 * nodes props are applied only once it exists. Auto-scroll is turned off on pause and destroy and
 * back on at resume; destroy also hides the view. The nodes prop is parsed into
 * MainPageStructEntity, and the view is shown only when the node list is non-empty.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.SquareView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class WXSquareView extends WXComponent<SquareView> {
    /**
     * Null until initComponentHostView runs; every prop setter and lifecycle hook checks it.
     */
    @Nullable
    private SquareView view;

    public WXSquareView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Hides the view and stops auto-scroll after the superclass teardown.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (view != null) {
            view.setVisibility(View.GONE);
            view.setAutoScrollEnable(false);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (view != null) {
            view.setAutoScrollEnable(false);
        }
    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (view != null) {
            view.setAutoScrollEnable(true);
        }
    }

    @WXComponentProp(name = "interval_time")
    public void setAutoScrollInterval(long time) {
        if (view != null)
            view.setAutoScrollInterval(time);
    }

    /**
     * This overload takes an int and is bound to scroll_orientation, so it sets the scroll
     * direction rather than the interval.
     */
    @WXComponentProp(name = "scroll_orientation")
    public void setAutoScrollInterval(int orientation) {
        if (view != null) {
            view.setAutoScrollOrientation(orientation);
        }
    }

    /**
     * A null or empty node list leaves visibility unchanged. If parsing or initData throws, the
     * exception is logged and the view is hidden. While the view is null, the prop is ignored.
     */
    @WXComponentProp(name = "nodes")
    public void setNodes(String nodes) {
        if (view != null)
            try {
                MainPageStructEntity entity = JsonHelper.fromJson2(nodes, MainPageStructEntity.class);
                if (entity != null && entity.nodes != null && !ListUtil.isEmpty(entity.nodes)) {
                    view.setVisibility(View.VISIBLE);
                    view.initData(entity.nodes);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXSquareView");

                view.setVisibility(View.GONE);
            }

    }

    @Override
    protected SquareView initComponentHostView(@NonNull Context context) {
        view = new SquareView(context);
        return view;
    }
}
