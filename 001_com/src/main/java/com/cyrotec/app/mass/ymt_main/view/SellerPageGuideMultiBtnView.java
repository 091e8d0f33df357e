/*
 * Renders a titled row of guide buttons from a MainPageDataPageStructEntity, one RadioButton per
 * list_data item; clicking a button records a stat event and opens its target_url. setUpView must
 * run first: it records sourceType and the modelId that later updates are matched against, sets
 * the divider style and renders. Later data arrives either from the event bus tag "dynamic_data"
 * through getDynamicData or from an Intent passed to onEvent whose action equals modelId. Both
 * re-render with the stored sourceType. The bus subscription in binder is created in initViews,
 * then dropped and re-created as the view is detached, hidden or loses window focus and comes
 * back.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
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

public class SellerPageGuideMultiBtnView extends LinearLayout {
    private Context context;
    private boolean initialized = false;
    private int sourceType;

    private TextView titleView;

    private LinearLayout buttonContainer;

    private LinearLayout container;

    private View dividerOne;
    private View dividerTwo;

    @Nullable
    private BroadcastReceiver receiver;
    @Nullable
    private String modelId;

    /**
     * Bus subscription handle. A new subscription is only created while this is null, and it is
     * set back to null after unbinding.
     */
    @Nullable
    UnBinder binder;

    public SellerPageGuideMultiBtnView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SellerPageGuideMultiBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Maps the divider code: 0 hides both, 1 shows only dividerOne, 2 shows both; any other value
     * leaves the current visibility as it was.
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
     * Rebuilds the button row from itemStruct.list_data. The title is updated first whenever
     * left_text is non-empty, even if the list is empty. A null or empty list then returns before
     * removeAllViews, so the buttons from the previous render stay on screen.
     */
    private void renderButtons(MainPageDataPageStructEntity itemStruct, final int sourceType) {

        if (itemStruct.title_info != null && !TextUtils.isEmpty(itemStruct.title_info.left_text)) {
            titleView.setText(itemStruct.title_info.left_text);
        }

        // Padding and spacing come from dimension resources and are applied to every button below.
        final int paddingV = getResources().getDimensionPixelSize(R.dimen.px_12);
        final int paddingH = getResources().getDimensionPixelSize(R.dimen.px_20);
        final int rightMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
        if (itemStruct.list_data == null || itemStruct.list_data.size() == 0) {
            return;
        }
        if (buttonContainer != null) {
            // Clearing first keeps repeated renders from appending a second copy of the buttons.
            buttonContainer.removeAllViews();
        }
        for (int i = 0; i < itemStruct.list_data.size(); i++) {
            final MainPageListDataEntity itemData = itemStruct.list_data.get(i);
            // Each button is inflated fresh from a layout resource with no parent, so its layout
            // params are set explicitly next.
            RadioButton button = (RadioButton) View.inflate(context, 2131494046, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = rightMargin;
            button.setLayoutParams(params);
            // show_type 0 selects one background and text colour pair; any other value selects the
            // second pair.
            if (itemData.show_type == 0) {
                button.setBackgroundResource(2131233801);
                button.setTextColor(context.getResources().getColor(2131099765));
            } else {
                button.setBackgroundResource(2131233861);
                button.setTextColor(context.getResources().getColor(2131099740));
            }

            button.setText(itemData.title);
            button.setPadding(paddingH, paddingV, paddingH, paddingV);

            // Buttons without a target_url get no listener and do nothing when tapped.
            if (!TextUtils.isEmpty(itemData.target_url)) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps repeated too quickly are ignored before any tracking or navigation.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideMultiBtnView$1");
                        try {
                            // sourceType 1 logs under the seller home event and anything else
                            // under the buyer main page event. With currentTabId 3, the source
                            // value is "channel_3_guide_mulit".
                            if (sourceType == 1) {
                                StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_guide_mulit", "function", itemData.title, "source", itemData.target_url);
                            } else {
                                StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_guide_mulit", "function", itemData.title, "source", itemData.target_url);
                            }

                            String url = itemData.target_url;
                            url = url.trim();
                            if (url.startsWith("ymtpage://")) {
                                PluginWorkHelper.jump(url);
                            } else if (url.startsWith("http")) {
                                PluginWorkHelper.jumpWebPage(url);
                            }
                        } catch (Exception e) {
                            // Any exception from tracking or navigation is logged here, so the tap
                            // does not crash the view and the exit hook still runs.
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideMultiBtnView$1");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            buttonContainer.addView(button);

        }


    }

    private void initViews() {
        LayoutInflater.from(context).inflate(2131494435, this);

        titleView = (TextView) findViewById(R.id.title);
        buttonContainer = (LinearLayout) findViewById(R.id.button_container);
        dividerOne = findViewById(R.id.divider_one);
        dividerTwo = findViewById(R.id.divider_two);
        container = (LinearLayout) findViewById(R.id.layout_container);
        binder = RxEvents.getInstance().binding(this);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Child drawing is wrapped so that a RuntimeException is logged and traced instead of
        // propagating; the rest of that draw pass is skipped.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideMultiBtnView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideMultiBtnView");
            e.printStackTrace();
        }

    }

    /**
     * Bus handler for "dynamic_data" entities. Only an entity whose model_id, as a string, equals
     * the modelId recorded by setUpView is rendered; before setUpView, modelId is null and nothing
     * matches. Every non-null entity, matching or not, posts an empty "banner_visible" event.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity itemStruct) {
        if (itemStruct != null) {
            if (String.valueOf(itemStruct.model_id).equals(modelId)) {
                renderButtons(itemStruct, sourceType);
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
        // The broadcast action carries the target model id. Intents for other models are ignored,
        // and the callback is not invoked for them.
        if (event.getAction().equals(modelId)) {
            MainPageDataPageStructEntity itemStruct = (MainPageDataPageStructEntity) event.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (itemStruct != null) {
                renderButtons(itemStruct, sourceType);
            }
            // The callback gets true for any matching intent, even when the serialized extra is
            // missing and nothing was rendered.
            callback.onCallback(true);
        }

    }



    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible subscribes again if needed. Any other visibility drops the
        // subscription, so a hidden view stops re-rendering from bus events.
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
        // The same rule, keyed on window focus: losing focus unsubscribes and regaining it
        // subscribes again.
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
        // Re-attaching after a detach needs a fresh subscription, because onDetachedFromWindow
        // cleared binder.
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
        // Cleared even when already unbound, so the next attach or focus gain creates a new
        // subscription.
        binder = null;
    }

    public void setUpView(MainPageDataPageStructEntity itemStruct, int sourceType) {
        // A null struct hides the content container and leaves sourceType and modelId unchanged.
        if (itemStruct == null) {
            this.container.setVisibility(GONE);
            return;
        }
        this.container.setVisibility(VISIBLE);
        this.sourceType = sourceType;
        // modelId must be set before rendering so that later bus events and intents can be matched
        // against it.
        modelId = String.valueOf(itemStruct.model_id);
        updateDividers(itemStruct.divider);
        renderButtons(itemStruct, sourceType);



    }
}
