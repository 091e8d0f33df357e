package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.weex.view.WXVCircleViewPager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXCirclePageAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * "pagingview": a vertical pager whose pages are the component's children, each shown full size.
 * Turning to a page fires "change" with its index.
 */
public class WXVSlider extends WXVContainer<FrameLayout> {
    private WXVCircleViewPager viewPager;
    private WXCirclePageAdapter adapter;

    public WXVSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        viewPager = new WXVCircleViewPager(context);
        adapter = new WXCirclePageAdapter(false);
        viewPager.setCirclePageAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("index", viewPager.getRealCurrentItem());
                fireEvent("change", params);
            }
        });
        frame.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void addChild(WXComponent child) {
        mChildren.add(child);
        if (adapter != null && child.getHostView() != null) {
            adapter.addPageView(child.getHostView());
        }
    }

    @WXComponentProp(name = "index")
    public void setIndex(int index) {
        if (viewPager != null && index >= 0 && index < adapter.getRealCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    @WXComponentProp(name = "scrollable")
    public void setScrollable(boolean scrollable) {
        if (viewPager != null) {
            viewPager.setScrollable(scrollable);
        }
    }

    @WXComponentProp(name = "interval")
    public void setInterval(long interval) {
        if (viewPager != null && interval > 0) {
            viewPager.setIntervalTime(interval);
        }
    }

    /** Builds the slider for the "pagingview" tag. */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData)
                throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new WXVSlider(instance, parent, basicComponentData);
        }
    }
}
