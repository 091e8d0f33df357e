/*
 * Hosts a category block whose inner layout is chosen from dynamic data. setUpView only records
 * the recommend block id and caches the entity for its background. While the window is visible the
 * view is subscribed to dynamic data events. getDynamicData parses the entry for that block id as
 * one MainPageStructEntity and, by its style, places a MainPageCategoryAreaViewV2 ("hotSearch") or
 * a PorcelainAreaView ("tab") in the container, with a height that scales with the screen width.
 * The cached background is applied on a posted call after new data arrives, or whenever the window
 * gains focus.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.util.HashMap;

public class MainPageCategoryPorcelainAreaView extends LinearLayout {

    private Context context;
    private LinearLayout categoryContainer;
    /**
     * Entity whose background is still to be applied. setTotalBackground clears it once an image
     * load has started or a bgColor has been set, and later calls then return early.
     */
    @Nullable
    private MainPageStructEntity pendingEntity;
    @Nullable
    private UnBinder rxBinder;
    /**
     * Key that getDynamicData looks up in each event map; it is set only from a non-null
     * recommendBlock in setUpView.
     */
    @Nullable
    private String recommendBlockId;
    /**
     * Child view created for the most recently handled style.
     */
    private View currentView;

    public MainPageCategoryPorcelainAreaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageCategoryPorcelainAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        X2C.e(LayoutInflater.from(context), 2131494134, this);
        categoryContainer = (LinearLayout) findViewById(2131298130);
    }

    /**
     * Binds once while visible and cancels the subscription when hidden. The field is reset to
     * null so that becoming visible again creates a new binding.
     */
    private void toggleRxBinding(boolean visible) {
        if (visible) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }

    /**
     * The value under recommendBlockId is serialized to JSON and parsed as a single entity, and
     * its style picks the child that replaces the container's contents. Maps without this id
     * change nothing. A ClassCastException is logged and swallowed.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> map) {
        if (map == null) return;

        try {
            Object data = map.get(recommendBlockId);
            if (data != null) {
                MainPageStructEntity currentModel = JsonHelper.fromJson(JsonHelper.toJson(data), MainPageStructEntity.class);
                if (this.categoryContainer != null) {
                    this.categoryContainer.removeAllViews();
                    switch (currentModel.style == null ? "" : currentModel.style) {
                        case "hotSearch":
                            currentView = new MainPageCategoryAreaViewV2(context);
                            // The height keeps the ratio 220/750 of the screen width: on a
                            // 1080-pixel-wide screen, (int)(1080 / 750.0 * 220.0) = 316.
                            int height = (int) (DisplayUtil.getScreenWidth() / 750.0 * 220.0);
                            currentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                            ((MainPageCategoryAreaViewV2) currentView).setUpView(currentModel);
                            break;
                        case "tab":
                            currentView = new PorcelainAreaView(context);
                            // Same scaling with 148: on a 1080-pixel-wide screen, (int)(1080 /
                            // 750.0 * 148.0) = 213.
                            int dpHeight = (int) (DisplayUtil.getScreenWidth() / 750.0 * 148.0);
                            currentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight));
                            ((PorcelainAreaView) currentView).setUpView(currentModel);
                            break;
                    }
                    if (currentView != null) {
                        this.categoryContainer.addView(currentView);
                    }
                }
                // Posted to run later on the UI thread rather than now, so the new child can be
                // laid out first and getHeight() has a chance to be positive for the image branch.
                post(this::setTotalBackground);
            }
        } catch (ClassCastException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryPorcelainAreaView");
            e.printStackTrace();
        }
    }

    /**
     * Gaining window focus retries the background, which covers the case where an earlier attempt
     * found a zero height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            setTotalBackground();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = visibility == View.VISIBLE;
        toggleRxBinding(visible);
    }



    /**
     * An image background waits until the view has a height. It then fixes layoutParams.height at
     * the current height, so the view keeps its laid-out size once the drawable is set, and starts
     * the load. At zero height it returns and keeps pendingEntity for a later retry. A bgColor
     * that fails to parse is logged by the catch.
     */
    public void setTotalBackground() {
        try {
            if (pendingEntity == null) {
                return;
            }
            DisplayDescEntity descEntity = pendingEntity.displayDesc;
            if (null != descEntity && descEntity.bgImage != null && !TextUtils.isEmpty(descEntity.bgImage)) {
                // A view that has not been laid out yet reports 0 here, so the image is deferred
                // rather than loaded.
                if (getHeight() > 0) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = getHeight();
                    setLayoutParams(layoutParams);
                    ImageLoadManager.loadDrawable(context, descEntity.bgImage, this::setBackground);
                    pendingEntity = null;
                }
                return;
            }
            if (null != descEntity && descEntity.bgColor != null && !TextUtils.isEmpty(descEntity.bgColor)) {
                setBackgroundColor(Color.parseColor(descEntity.bgColor));
                pendingEntity = null;
                return;
            }
            setBackgroundColor(getResources().getColor(2131099890));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryPorcelainAreaView");
        }
    }


    /**
     * Builds no children itself; children come only from getDynamicData. The entity is kept for
     * setTotalBackground, which runs when the window gains focus or after dynamic data arrives.
     */
    public void setUpView(MainPageStructEntity entity) {
        if (entity == null) return;
        DisplayDescEntity descEntity = entity.displayDesc;
        if (descEntity != null && null != descEntity.recommendBlock) {
            recommendBlockId = descEntity.recommendBlock;
        }
        // 缓存
        pendingEntity = entity;
    }

}
