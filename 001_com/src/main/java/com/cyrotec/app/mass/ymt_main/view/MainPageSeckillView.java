/*
 * A home-page section that shows a seckill module. Both setUpView and a "dynamic_data" bus event
 * with a matching model_id set refreshPending and call loadSeckillData. That method hides the
 * section when the first list entry lacks a positive common_id, and returns early while detached
 * or within 500 ms of the first recorded load time. Otherwise it requests the module by that code.
 * A usable response has exactly two items: the first picks the layout style and fills the header,
 * the second fills the horizontal scroll. Attaching to a window subscribes to the bus, and
 * detaching unsubscribes.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.SeckillHeaderView;
import com.cyrotec.app.plugin.common.view.SeckillHorizonScrollView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.util.ArrayList;

import org.apache.http.Header;

public class MainPageSeckillView extends MainPageBaseView {

    /**
     * Taken from setUpView and used to ignore dynamic_data events meant for other modules.
     */
    private int modelId;
    @Nullable
    private ImageView headerIcon;
    @Nullable
    private TextView titleView;
    @Nullable
    private TextView subtitleView;
    @Nullable
    private View headerDivider;
    private View sectionView;
    @Nullable
    private View arrowView;
    @Nullable
    private View moreView;
    private FrameLayout contentContainer;
    private SeckillHeaderView seckillHeader;
    private SeckillHorizonScrollView horizonScrollView;

    private TextView themeTitle;
    private TextView themeContent;
    private TextView themeButton;
    private ImageView themeImage;
    private ImageView themeBgImage;
    @Nullable
    ArrayList<SupplyItemInSupplyListEntity> items;

    /**
     * When true, loadSeckillData issues a network request and clears it. When false, it rebinds
     * items without a request. The flag stays true if loading returns early before reaching that
     * check.
     */
    private boolean refreshPending;
    boolean attached;
    /**
     * Set only while it is still 0, so later calls are compared against the first recorded time.
     */
    long lastLoadTime;
    private @Nullable
    UnBinder unbinder;


    public MainPageSeckillView(Context context) {
        super(context);
    }

    /**
     * Each empty field leaves the matching view as it was. The theme views are assigned only when
     * the recommendTitle layout is inflated, so this must run after that.
     */
    private void bindThemeDesc(DisplayDescEntity displayDescEntity) {
        if (!TextUtils.isEmpty(displayDescEntity.themeName)) {
            themeTitle.setText(displayDescEntity.themeName);
        }
        if (!TextUtils.isEmpty(displayDescEntity.themeContent)) {
            themeContent.setText(displayDescEntity.themeContent);
        }
        if (!TextUtils.isEmpty(displayDescEntity.button)) {
            themeButton.setText(displayDescEntity.button);
        }
        if (!TextUtils.isEmpty(displayDescEntity.bgImg)) {
            ImageLoadManager.loadImage(context, displayDescEntity.bgImg, themeBgImage);
        }
        if (!TextUtils.isEmpty(displayDescEntity.themeImg)) {
            ImageLoadManager.loadImage(context, displayDescEntity.themeImg, themeImage);
        }
    }


    /**
     * Subscribes at most once per attachment. The unbinder is cleared on detach so that the next
     * attach creates a new subscription.
     */
    private void updateEventBinding(boolean attached) {
        this.attached = attached;
        if (attached) {
            if (unbinder == null) {
                unbinder = RxEvents.getInstance().binding(this);
            }
        } else if (unbinder != null && !unbinder.isUnbind()) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void loadSeckillData(MainPageDataPageStructEntity data) {
        // Data that is null or has an empty list hides the whole section.
        if (data == null || data.list_data == null || ListUtil.isEmpty(data.list_data)) {
            sectionView.setVisibility(GONE);
            return;
        }
        // The module code comes from the first list entry only. A null first entry gives 0, which
        // is hidden below like any other non-positive code.
        long code;
        if (data.list_data.get(0) != null)
            code = data.list_data.get(0).common_id;
        else code = 0;

        if (code <= 0) {
            sectionView.setVisibility(GONE);
            return;
        }
        // setUpView forces attached to true before calling, so only bus events can arrive here
        // while detached.
        if (!attached) return;

        // The first call stores the current time and continues. A later call, for example 300 ms
        // after that stored time, returns here.
        long curTime = System.currentTimeMillis();
        if (lastLoadTime == 0) lastLoadTime = curTime;
        else if (curTime - lastLoadTime < 500) return;

        if (refreshPending) {
            refreshPending = false;
            // The code goes into the query string; for example, common_id 57 requests
            // "...module?code=57".
            API.fetchWithCallbackAndTag(new UserInfoApi.SecKillRequest(), "/crm-service/api/page/module?code=" + code, new APICallback<UserInfoApi.SecKillResponse>() {

                // Does nothing for a null or empty actionTarget. The enter and exit calls bracket
                // the jump for click instrumentation.
                private void jumpToActionTarget(SupplyItemInSupplyListEntity item, View view) {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    if (item.actionTarget != null && !TextUtils.isEmpty(item.actionTarget)) {
                        PluginWorkHelper.jump(item.actionTarget);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.SecKillResponse response) {
                    if (response == null || response.isStatusError()) {
                        sectionView.setVisibility(GONE);
                        return;
                    }

                    // Anything other than exactly two entries hides the section.
                    if (response.data == null || ListUtil.isEmpty(response.data)
                            || response.data.size() != 2) {
                        sectionView.setVisibility(GONE);
                        return;
                    }

                    // The section becomes visible before the style is checked. An unrecognised
                    // style therefore leaves it visible with whatever the container already held.
                    sectionView.setVisibility(VISIBLE);

                    items = response.data;
                    if (items == null) return;
                    SupplyItemInSupplyListEntity item = items.get(0);
                    if (item == null) return;
                    String style = item.style;
                    if (style == null || context == null) return;
                    // Both styles clear the container and inflate their own layout into it. The
                    // views found here are kept for later rebinds without a request.
                    if (style.equals("titleLine")) {
                        contentContainer.removeAllViews();
                        View viewGroup = LayoutInflater.from(context).inflate(R.layout.layout_seckill_view, contentContainer);
                        seckillHeader = (SeckillHeaderView) viewGroup.findViewById(R.id.seckill_header);
                        horizonScrollView = (SeckillHorizonScrollView) viewGroup.findViewById(R.id.scroll_layout);
                        if (items.size() <= 1) return;
                        SupplyItemInSupplyListEntity secondItem = items.get(1);
                        seckillHeader.initSubFunctions(item);
                        if (secondItem != null) {
                            horizonScrollView.initSubFunctions(secondItem, false);
                        }
                    } else if (style.equals("recommendTitle")) {
                        contentContainer.removeAllViews();
                        View viewGroup = LayoutInflater.from(context).inflate(R.layout.layout_seckill_theme_view, contentContainer);
                        themeTitle = (TextView) viewGroup.findViewById(R.id.themeName);
                        themeContent = (TextView) viewGroup.findViewById(R.id.themeContent);
                        themeButton = (TextView) viewGroup.findViewById(R.id.themeButton);
                        themeImage = (ImageView) viewGroup.findViewById(R.id.themeImage);
                        themeBgImage = (ImageView) viewGroup.findViewById(R.id.bg_image);
                        themeBgImage.setOnClickListener(view -> jumpToActionTarget(item, view));
                        DisplayDescEntity displayDescEntity = item.displayDesc;
                        if (displayDescEntity != null) {
                            bindThemeDesc(displayDescEntity);
                        }
                        horizonScrollView = (SeckillHorizonScrollView) viewGroup.findViewById(R.id.scroll_layout);
                        if (items.size() <= 1) return;
                        SupplyItemInSupplyListEntity secondItem = items.get(1);
                        if (secondItem != null) {
                            horizonScrollView.initSubFunctions(secondItem, true);
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String rawResponse, Header[] headers) {
                    super.failedResponse(statusCode, rawResponse, headers);
                    sectionView.setVisibility(GONE);
                }
            }, "");
        } else {
            // Rebind the previously loaded data without a new request
            if (items == null || ListUtil.isEmpty(items) || items.size() != 2) return;
            SupplyItemInSupplyListEntity headerItem = items.get(0);
            SupplyItemInSupplyListEntity scrollViewItem = items.get(1);
            if (headerItem == null || scrollViewItem == null) return;
            String style = headerItem.style;
            if (style == null) return;
            // Reuses the views found by the last request of the same style. If the cached style
            // differs from the layout that was inflated, these fields may not have been set.
            if (style.equals("titleLine")) {
                seckillHeader.initSubFunctions(headerItem);
                horizonScrollView.initSubFunctions(scrollViewItem, false);
            } else if (style.equals("recommendTitle")) {
                DisplayDescEntity displayDescEntity = headerItem.displayDesc;
                if (displayDescEntity != null) {
                    bindThemeDesc(displayDescEntity);
                }
                horizonScrollView.initSubFunctions(scrollViewItem, true);
            }
        }
    }

    /**
     * Fires for every dynamic_data post, but only data whose model_id equals this view's modelId
     * is handled.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity data) {
        if (data != null && data.model_id == modelId) {
            // Each matching event asks for a fresh request rather than a rebind.
            if (!refreshPending) refreshPending = true;
            loadSeckillData(data);
        }
    }

    @Override
    protected void inflateAndInitView() {
        LayoutInflater.from(context).inflate(R.layout.layout_main_page_seckill_view, this);
        sectionView = findViewById(R.id.rl_content);
        contentContainer = (FrameLayout) findViewById(R.id.seckill_container);
        // The section stays hidden until a usable response arrives.
        sectionView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateEventBinding(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateEventBinding(false);
    }

    @Override
    public void setUpView(MainPageDataPageStructEntity dataInfo) {
        super.setUpView(dataInfo);
        if (dataInfo == null) return;
        modelId = dataInfo.model_id;

        if (!refreshPending) refreshPending = true;

        // Treats the view as attached, so the first load can run before onAttachedToWindow. The
        // event subscription itself is still made only on attach.
        attached = true;
        loadSeckillData(dataInfo);
    }
}
