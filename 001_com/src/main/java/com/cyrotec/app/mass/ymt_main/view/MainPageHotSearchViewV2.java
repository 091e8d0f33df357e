/*
 * Shows a hot-search strip. On the left is a fixed-size HotSearchScrollView that flips between
 * horizontal RecyclerViews, one per non-empty keyword group. Pinned top-right is an inflated view
 * whose to_go child opens the supply search. initByData fills the strip. setFlipInterval, the
 * lifecycle resume callback and the Runnable run all restart flipping, the last two through start.
 * Pause stops it, and so does a touch still in progress on a row. When the finger lifts, the view
 * posts itself on its Handler so flipping resumes 100 ms later.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainSearchTextItemAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotSearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class MainPageHotSearchViewV2 extends FrameLayout implements LifecycleObserver, Runnable {

    /**
     * Added first in initView, so it sits at child index 0, which start depends on.
     */
    private HotSearchScrollView scrollView;
    /**
     * Built with no Looper argument, so it posts to the thread that creates the view; the touch
     * listener in makeContent uses it to run this view 100 ms after a gesture ends.
     */
    private Handler handler = new Handler();
    private TextView toGo;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public MainPageHotSearchViewV2(@NonNull @NotNull Context context) {
        super(context);
        initView();
    }

    public MainPageHotSearchViewV2(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.main_bg_color);
        scrollView = new HotSearchScrollView(getContext());
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_main_more_layout, null);
        toGo = inflate.findViewById(R.id.to_go);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SizeUtil.px(R.dimen.px_600), SizeUtil.px(R.dimen.px_50));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT;
        params2.topMargin = SizeUtil.px(R.dimen.px_18);
        params2.rightMargin = SizeUtil.px(R.dimen.px_24);
        params2.bottomMargin = SizeUtil.px(R.dimen.px_1);
        params.leftMargin = SizeUtil.px(R.dimen.px_24);
        params.topMargin = SizeUtil.px(R.dimen.px_16);
        params.bottomMargin = SizeUtil.px(R.dimen.px_1);
        toGo.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.goSearchForSupply();
            NBSActionInstrumentation.onClickEventExit();
        });
        scrollView.setLayoutParams(params);
        inflate.setLayoutParams(params2);
        // Order matters: scrollView must be added before the inflated view so it takes index 0 and
        // is drawn beneath it.
        addView(scrollView);
        addView(inflate);
    }

    /**
     * Builds one horizontal RecyclerView for a single keyword group and adds it to the flipper as
     * a page; the adapter is given the layout manager as well as the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void makeContent(HotSearchScrollView flipper, List<HotSearchEntity.HotSearchContentEntity> mDatas) {
        RecyclerView recyclerView = new RecyclerView(flipper.getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(flipper.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        MainSearchTextItemAdapter mainPageSearchItemAdapter = new MainSearchTextItemAdapter(flipper.getContext(), linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mainPageSearchItemAdapter);
        mainPageSearchItemAdapter.updateData(mDatas);
        flipper.addView(recyclerView);
        // Down and move events stop auto-flipping. UP or CANCEL schedules run 100 ms later so
        // flipping resumes. Returning false leaves the RecyclerView's own scrolling untouched.
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                handler.postDelayed(this, 100);
            else if (scrollView != null)
                scrollView.stopFlipping();
            return false;
        });
    }

    private void start() {
        if (scrollView != null) {
            // Detaches and re-adds the strip at index 0 so it keeps its place below the inflated
            // view; this assumes child 0 is scrollView.
            removeViewAt(0);
            addView(scrollView, 0);
        }
        if (scrollView != null)
            scrollView.startFlipping();
    }

    /**
     * Rebuilds every page from scratch. A group with a null or empty list gets no page, so three
     * groups with sizes 4, 0 and 2 yield two pages. The list argument itself must not be null.
     */
    public void initByData(List<HotSearchEntity> hotSearchEntityList) {
        scrollView.removeAllViews();
        for (int i = 0; i < hotSearchEntityList.size(); i++) {
            if (hotSearchEntityList.get(i).list != null && hotSearchEntityList.get(i).list.size() > 0)
                makeContent(scrollView, hotSearchEntityList.get(i).list);
        }
        // Each child is cast to RecyclerView, which holds because makeContent adds nothing else;
        // when the callback fires, focusable rows are scrolled back to their first item.
        scrollView.withCallBack(() -> {
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                RecyclerView currentView = (RecyclerView) scrollView.getChildAt(i);
                if (currentView.isFocusable())
                    currentView.scrollToPosition(0);
            }
        });
    }

    /**
     * Only stops when flipping is in progress, so repeated pauses do nothing extra.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void lifePause() {
        if (scrollView != null && scrollView.isFlipping())
            scrollView.stopFlipping();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void lifeResume() {
        start();
    }

    /**
     * Posted by the touch listener to restart flipping once a gesture is over.
     */
    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        start();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * An interval of 0 falls back to 10000, while any other value is passed through unchanged;
     * auto-start is switched on and flipping begins at once.
     */
    public void setFlipInterval(int flipInterval) {
        if (scrollView != null) {
            scrollView.setFlipInterval(flipInterval == 0 ? 10000 : flipInterval);
            scrollView.setAutoStart(true);
            scrollView.startFlipping();
        }
    }
}
