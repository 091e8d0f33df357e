/*
 * Shows a location label with an arrow that opens the location picker. A location received from
 * the event bus in setLocation takes priority over the page struct's first list entry, which in
 * turn takes priority over a fixed fallback. When nothing is selected and a coordinate is zero,
 * setUpView opens the picker instead of setting the label. binder holds the event subscription,
 * which is made on construction, attach, becoming visible and gaining focus, and released on
 * detach, hiding and losing focus.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SelectLocationView extends LinearLayout {
    private static final int LOCATION_REQUEST_CODE = 100;//定位回调处理
    public static final String LOCATION_TAG = "select_location";
    private TextView locationText;
    private TextView arrowView;
    /**
     * Set once the picker opens automatically and never reset, so setUpView opens it that way at
     * most once per view instance.
     */
    private boolean locationRequested = false;
    @Nullable
    private UnBinder binder;
    @Nullable
    private String selectedLocation;

    public SelectLocationView(Context context) {
        super(context);
        initView();
    }

    public SelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_select_location, this);
        locationText = findViewById(R.id.tv_location_text);
        arrowView = findViewById(R.id.tv_location_arrow);
        binder = RxEvents.getInstance().binding(this);
    }

    /**
     * Exceptions thrown while drawing children are logged through LocalLog and Trace instead of
     * propagating, so that frame may be drawn incomplete.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SelectLocationView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/SelectLocationView");
            e.printStackTrace();
        }
    }


    /**
     * This also fires when an ancestor's visibility changes. The null check prevents a second
     * subscription, and nulling after unbind lets the next show or focus gain subscribe again. A
     * binder that already reports isUnbind() stays non-null here until onDetachedFromWindow clears
     * it.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binder == null) {
            binder = RxEvents.getInstance().binding(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
        }
        binder = null;
    }

    /**
     * Null or empty strings are ignored and keep the previous selection. The parameter shadows the
     * field, so this.locationText is the TextView.
     */
    @Receive(tag = LOCATION_TAG, thread = 1)
    public void setLocation(String locationText) {
        if (!TextUtils.isEmpty(locationText) && this.locationText != null) {
            selectedLocation = locationText;
            this.locationText.setText(locationText);
        }
    }

    public void setUpView(MainPageDataPageStructEntity pageStruct) {
        // Either coordinate being exactly 0 counts as unknown, so latitude 31.2 with longitude 0
        // still takes this branch. pageStruct is dereferenced only in the second branch.
        if (TextUtils.isEmpty(selectedLocation) && (UserInfoManager.getInstance().getLatitude() == 0 || UserInfoManager.getInstance().getLongitude() == 0)) {
            // Returning here also skips the arrow listener below; the listener set on the first
            // call stays in place.
            if (locationRequested) return;
            locationRequested = true;
            PluginWorkHelper.goSelectLocation(false, true, false, false, LOCATION_REQUEST_CODE);
        } else if (TextUtils.isEmpty(selectedLocation)) {
            if (pageStruct.list_data != null && pageStruct.list_data.size() > 0) {
                locationText.setText(pageStruct.list_data.get(0).text);
                if (TextUtils.isEmpty(pageStruct.list_data.get(0).right_text)) {
                    // This method only ever hides the arrow; it never shows it again.
                    arrowView.setVisibility(View.INVISIBLE);
                }
            } else {
                locationText.setText("全国");
            }
        }
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // hashCode() is the listener's own, and the guard returns before click
                // instrumentation starts.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/SelectLocationView$1");
                StatServiceUtil.trackEventWithValidation("select_location_item", "", "");
                PluginWorkHelper.goSelectLocation(false, true, false, false, LOCATION_REQUEST_CODE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

}
