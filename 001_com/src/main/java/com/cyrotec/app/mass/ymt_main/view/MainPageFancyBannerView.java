/*
 * Shows a page entity's ad entries as an auto-scrolling cover-flow banner and opens an entry's
 * target when it is tapped. setData fills the view from the entity, wires selection and click
 * handling, and hands the entity and this view to AdvertDataManager. Later visibility and
 * window-focus changes register the entity again or remove it. trackAdShow uses the last selected
 * position to send a one-time exposure track for that entry, while a tap sends a separate click
 * track.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainPageFancyBannerAdapter;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlow;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.interfaces.MainPageAdView;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageFancyBannerView extends FancyCoverFlow implements MainPageAdView {
    /**
     * Null until setData runs; trackAdShow and unRigesterDataObservable check for that before use.
     */
    @Nullable
    MainPageDataPageStructEntity pageEntity;
    /**
     * Cleared once auto-scroll is turned on, so repeated setData calls enable it at most once.
     */
    boolean autoScrollPending = true;
    /**
     * Last position reported by onItemSelected; trackAdShow reduces it modulo the list size before
     * reading the list.
     */
    private int selectedIndex;

    private void initView(){
    }

    public MainPageFancyBannerView(Context context) {
        super(context);
        initView();
    }
    public MainPageFancyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Maps an adapter position to a list index by remainder, e.g. position 5 with 3 entries gives
     * index 2; the list must not be empty.
     */
    private static Integer wrapPosition(ArrayList list, Integer position){
        return position % list.size();
    }
    /**
     * Opens the entry's target_url under its title, and sends a click track (kind 2) only when the
     * entry's track value is above 0.
     */
    private static void jumpToItem(ArrayList list, Integer position) {
        MainPageListDataEntity dataEntity = (MainPageListDataEntity) list.get(position);
        PluginWorkHelper.jump(dataEntity.target_url, dataEntity.title);
        if(dataEntity.track > 0){
            AdvertTrackUtil.getInstance().sendTrack(dataEntity.id, 2, dataEntity.attr);
        }
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A runtime exception while drawing children is logged and traced instead of propagating,
        // so the frame may be left partly drawn rather than crashing the app.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageFancyBannerView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageFancyBannerView");
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Registration follows visibility: a change to visible registers the entity, and any other
        // value removes it.
        if (visibility == View.VISIBLE){
            registerDataObservable();
        } else {
            unRigesterDataObservable();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus){
            registerDataObservable();
        } else {
            unRigesterDataObservable();
        }
    }

    public void setData(MainPageDataPageStructEntity model){
        pageEntity = model;
        final ArrayList list_data = model.list_data;
        // Without a list only the padding is cleared; the new entity is still stored, but no
        // adapter, listeners or registration are set up.
        if(list_data == null){

            setPadding(0, 0, 0, 0);
            return;
        } else {
            registerDataObservable();
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.px_24);
        setPadding(0, padding, 0, padding);
        setAdapter(new MainPageFancyBannerAdapter(getContext(), list_data));
        // A single-entry banner does not auto-scroll, and the pending flag stays set, so a later
        // call with more entries can still enable it.
        if(autoScrollPending && list_data.size() > 1){
            setAutoScroll(true, 5000);
            autoScrollPending = false;
        }
        setUnselectedAlpha(1F);
        setUnselectedSaturation(0.5F);
        setUnselectedScale(0.7F);
        setMaxRotation(0);
        setScaleDownGravity(0.5F);
        setActionDistance(Integer.MAX_VALUE);
        // The listener reads the pageEntity field when it fires, so after a later setData it
        // updates the newer entity.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position);
                selectedIndex = position;
                pageEntity.setListDataVisible();
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each clicked position is wrapped into the list_data captured from this call before
        // jumpToItem reads that entry.
        RxAdapterView.itemClicks(this)
                .map(position -> wrapPosition(list_data, position))
                .subscribe(position -> jumpToItem(list_data, position));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_420)));
    }

    @Override
    public void trackAdShow() {
        try {
            if (pageEntity == null || pageEntity.list_data == null){
                return ;
            }
            ArrayList<MainPageListDataEntity> list_data = pageEntity.list_data;
            // Only the entry at the last selected position is checked, e.g. selectedIndex 7 with 3
            // entries reads entry 1.
            MainPageListDataEntity dataEntity = list_data.get(selectedIndex % list_data.size());
            // An exposure track (kind 1) needs track above 1, the entry in view and not yet
            // browsed; setting is_browed then stops repeats for that entry.
            if(dataEntity.track > 1 && !dataEntity.is_browed && dataEntity.is_inEyeArea){
                AdvertTrackUtil.getInstance().sendTrack(dataEntity.id, 1, dataEntity.attr);
                dataEntity.is_browed = true;
            }
        } catch (Exception e){
            // Any failure here, such as a remainder by zero on an empty list, is only logged.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageFancyBannerView");
        }
    }

    @Override
    public void registerDataObservable() {
        AdvertDataManager.addAdItem(pageEntity,this);
    }

    @Override
    public void unRigesterDataObservable() {
        // There is nothing to remove before setData has stored an entity.
        if (pageEntity != null) {
            AdvertDataManager.rmAdItem(pageEntity);
        }
    }
}
