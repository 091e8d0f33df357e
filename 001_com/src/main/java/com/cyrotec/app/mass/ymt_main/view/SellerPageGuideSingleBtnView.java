/*
 * Renders a single guide row from a MainPageDataPageStructEntity: a title, an optional action
 * button and a clickable container. Tapping the button or the container records a stat event,
 * opens the item's target_url and then reports the tap through MainPageApi. setUpView must run
 * first; it stores sourceType and the modelId that later updates are matched against. Later data
 * comes from the event bus tag "dynamic_data" via getDynamicData, or from an Intent passed to
 * onEvent whose action equals modelId. Each of these re-renders with the stored sourceType. The
 * bus subscription in binder is created in initViews, then dropped and re-created as the view is
 * detached or loses window focus and comes back.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SellerPageGuideSingleBtnView extends LinearLayout {

    private Context context;
    private boolean initialized = false;
    private int sourceType;

    private TextView titleView;
    private TextView actionButton;
    private LinearLayout itemContainer;

    private View dividerOne;
    private View dividerTwo;

    @Nullable
    private BroadcastReceiver receiver;
    @Nullable
    private String modelId;
    @Nullable
    UnBinder binder;

    public SellerPageGuideSingleBtnView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SellerPageGuideSingleBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Maps the divider code: 0 hides both, 1 shows only dividerOne, 2 shows both; any other value
     * keeps the current visibility.
     */
    private void updateDividers(int dividerType) {
        if (dividerType == 0) {
            dividerOne.setVisibility(GONE);
            dividerTwo.setVisibility(GONE);

        } else if (dividerType == 1) {
            dividerOne.setVisibility(VISIBLE);
            dividerTwo.setVisibility(GONE);

        } else if (dividerType == 2) {
            dividerOne.setVisibility(VISIBLE);
            dividerTwo.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty list hides the item container and returns without touching the dividers.
     * Otherwise every item is applied in order to the same title, button and container. With
     * several items, the last non-empty left_text sets the title, the last item decides the
     * button's visibility, and the last item with a target_url supplies the listeners.
     */
    private void renderItems(MainPageDataPageStructEntity itemStruct, int sourceType) {
        if (itemStruct.list_data == null || itemStruct.list_data.size() <= 0) {
            itemContainer.setVisibility(GONE);
            return;
        }

        itemContainer.setVisibility(VISIBLE);
        // Old listeners are cleared first. If no item has a target_url, both views end up
        // unclickable instead of keeping a previous target.
        itemContainer.setOnClickListener(null);
        actionButton.setOnClickListener(null);

        for (int i = 0; i < itemStruct.list_data.size(); i++) {
            final MainPageListDataEntity itemData = itemStruct.list_data.get(i);
            if (!TextUtils.isEmpty(itemData.left_text)) {
                titleView.setText(itemData.left_text);
            }
            // An empty right_text hides the action button entirely.
            if (!TextUtils.isEmpty(itemData.right_text)) {
                actionButton.setText(itemData.right_text);
                actionButton.setVisibility(VISIBLE);
            } else {
                actionButton.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(itemData.target_url)) {
                // The container and the button both call trackAndJump, so tapping either gives the
                // same tracking, navigation and report.
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped before any tracking.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideSingleBtnView$1");
                        trackAndJump(itemData, sourceType);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideSingleBtnView$2");
                        trackAndJump(itemData, sourceType);
                        NBSActionInstrumentation.onClickEventExit();

                    }
                });

            }

        }

        // Divider visibility is applied only after a non-empty list has been rendered.
        updateDividers(itemStruct.divider);

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(2131494436, this);
        titleView = (TextView) findViewById(R.id.title);
        actionButton = (Button) findViewById(R.id.action_btn);
        dividerOne = findViewById(R.id.divider_one);
        dividerTwo = findViewById(R.id.divider_two);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        binder = RxEvents.getInstance().binding(this);
    }

    /**
     * Reports the tap with the item's business_line, away_type and logid. The response handler is
     * empty, so this view makes no use of the result.
     */
    private void sendTipBack(MainPageListDataEntity itemData) {
        MainPageApi.MainPageTipBackRequest request = new MainPageApi.MainPageTipBackRequest(
                itemData.business_line,
                itemData.away_type,
                itemData.logid
        );

        API.fetchInView(request, new APICallback<MainPageApi.MainPageTipBackResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.MainPageTipBackResponse response) {

            }
        }, this);

    }

    /**
     * Tracks, navigates, then sends the tip-back report, all inside one try. An exception from
     * tracking or navigation skips the report and is only logged.
     */
    private void trackAndJump(MainPageListDataEntity itemData, int sourceType) {
        try {
            // sourceType 1 logs under the seller home event and anything else under the buyer main
            // page event. With currentTabId 3, the source value is "channel_3_guide".
            if (sourceType == 1) {
                StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_guide",
                        "function", itemData.left_text, "source", itemData.target_url);
            } else {
                StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_guide",
                        "function", itemData.left_text, "source", itemData.target_url);
            }

            String url = itemData.target_url;
            url = url.trim();
            if (url.startsWith("ymtpage://")) {
                PluginWorkHelper.jump(url);
            } else if (url.startsWith("http")) {
                PluginWorkHelper.jumpWebPage(url);
            }

            sendTipBack(itemData);

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideSingleBtnView");
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing children is logged and traced instead of
        // propagating; the rest of that draw pass is skipped.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideSingleBtnView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideSingleBtnView");
            e.printStackTrace();
        }

    }

    /**
     * Renders only an entity whose model_id, as a string, equals the stored modelId, so nothing
     * matches before setUpView. Every non-null entity still posts an empty "banner_visible" event.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity itemStruct) {
        if (itemStruct != null) {
            if (String.valueOf(itemStruct.model_id).equals(modelId)) {
                renderItems(itemStruct, sourceType);

            }
            RxEvents.getInstance().post("banner_visible", "");
        }
    }


    /**
     * 接收刷新广播
     *
     * @param callback payload 是收到广播的intent，
     */
    public void onEvent(IEventCallback<Intent, Boolean> callback) {
        Intent event = callback.getEvent();
        if (event == null) {
            return;
        }
        // Only intents whose action equals this view's modelId are handled; the callback stays
        // uncalled for the others.
        if (event.getAction().equals(modelId)) {
            MainPageDataPageStructEntity itemStruct = (MainPageDataPageStructEntity) event.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (itemStruct != null) {
                renderItems(itemStruct, sourceType);
            }
            // Reports true for a matching intent even when the serialized extra was missing and
            // nothing was re-rendered.
            callback.onCallback(true);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus unsubscribes; regaining it subscribes again only if binder is null.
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
        // After a detach, binder is null, so re-attaching creates a fresh subscription.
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
        // Cleared unconditionally, so the next attach or focus gain subscribes again.
        binder = null;
    }

    public void setUpView(MainPageDataPageStructEntity itemStruct, int sourceType) {
        // A null struct hides the item container and keeps the previous sourceType and modelId.
        if (itemStruct == null) {
            this.itemContainer.setVisibility(GONE);
            return;
        }
        this.sourceType = sourceType;
        // modelId is recorded before rendering so that bus events and intents can be matched; the
        // dividers are set inside renderItems, and only for a non-empty list.
        modelId = String.valueOf(itemStruct.model_id);
        renderItems(itemStruct, sourceType);

    }
}
