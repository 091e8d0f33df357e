/*
 * Shows a titled, horizontally scrolling row of fixed-size ad images for one home-page module and
 * opens each item's link on tap. setUpView records the module's model id and page type, fills the
 * header texts and builds the row. Later, data pushed on the "dynamic_data" bus tag, or delivered
 * in an Intent through onEvent, re-renders the row only when its model id matches the recorded
 * one. The bus subscription is made in initView, then dropped and recreated as the view is hidden
 * or shown, loses or gains window focus, and detaches or attaches, so bus updates arrive only
 * while it is bound.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageAdHorScrollviewV3View extends LinearLayout {

    /**
     * Last entity that rendered at least one item; empty updates do not overwrite it.
     */
    @Nullable
    MainPageDataPageStructEntity pageData;

    /**
     * Current bus subscription, or null when unbound; the lifecycle overrides test for null before
     * they bind again.
     */
    @Nullable
    UnBinder eventBinder;


    private LinearLayout adContainer;
    private HorizontalScrollView scrollView;

    private int itemWidth;
    private int itemHeight;
    private int itemMargin;

    private View indicatorFirst;
    private View indicatorSecond;

    /**
     * Page type given to setUpView, read by ad click handlers at tap time to choose the tracking
     * event.
     */
    int pageType;

    private LinearLayout titleLayout;
    private TextView leftTitle;
    private TextView rightTitle;

    /**
     * String form of the module's model_id, set by setUpView; it stays null until then, so no
     * update can match before setup.
     */
    @Nullable
    private String modelId;

    Context context;

    public MainPageAdHorScrollviewV3View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Maps the module's divider value to indicator visibility: 0 hides both, 1 shows only the
     * first, 2 shows both, and any other value leaves both as they were.
     */
    private void updateIndicator(int state){
        if (state == 0){
            indicatorFirst.setVisibility(View.GONE);
            indicatorSecond.setVisibility(View.GONE);
        }else if (state == 1){
            indicatorFirst.setVisibility(View.VISIBLE);
            indicatorSecond.setVisibility(View.GONE);
        }else if (state == 2){
            indicatorFirst.setVisibility(View.VISIBLE);
            indicatorSecond.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relies on the context field, so each constructor assigns it before calling here.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_main_hor_scrollview_v3,this);
        adContainer = (LinearLayout) this.findViewById(R.id.ll_advert_container);
        scrollView = (HorizontalScrollView)this.findViewById(R.id.hsv_scroll_view);

        indicatorFirst = findViewById(R.id.v_indicator_first);
        indicatorSecond = findViewById(R.id.v_indicator_second);

        titleLayout = (LinearLayout) this.findViewById(R.id.ll_layout_header);
        leftTitle = (TextView)this.findViewById(R.id.title_left);
        rightTitle = (TextView)this.findViewById(R.id.title_right);

        // Item size and margin are read from dimension resources once and reused for every item
        // that renderAds creates.
        itemHeight = getResources().getDimensionPixelSize(R.dimen.px_216);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.px_170);//0.787
        itemMargin = getResources().getDimensionPixelSize(R.dimen.px_24);

        // Subscribes at construction; the visibility, focus and attach overrides below unbind and
        // rebind it later.
        eventBinder = RxEvents.getInstance().binding(this);
    }
    /**
     * Rebuilds the row from scratch. With data it clears old children, shows the header, sets the
     * indicators and appends one AdvertFrameLayout wrapping an ImageView for each list entry, in
     * list order.
     */
    private void renderAds(MainPageDataPageStructEntity pageStructEntity) {
        // Missing or empty data only hides the header; the ad children already shown and pageData
        // stay as they are.
        if (pageStructEntity == null || pageStructEntity.list_data == null || pageStructEntity.list_data.size() == 0) {
            titleLayout.setVisibility(GONE);
            return;
        }
        pageData = pageStructEntity;
        if (adContainer != null) adContainer.removeAllViews();
            titleLayout.setVisibility(View.VISIBLE);

        updateIndicator(pageStructEntity.divider);

        final ArrayList<MainPageListDataEntity> entities = pageStructEntity.list_data;

        if (entities != null && entities.size() > 0) {
            for (final MainPageListDataEntity item : entities) {
                AdvertFrameLayout flAdvert = new AdvertFrameLayout(context);
                ImageView ivAdImg = new ImageView(context);

                // Each item is itemWidth by itemHeight, with a left and bottom margin of
                // itemMargin, so items sit itemMargin apart and the first is indented by the same
                // amount.
                LinearLayout.LayoutParams layoutParam = new LayoutParams(itemWidth,itemHeight);
                layoutParam.setMargins(itemMargin,0,0,itemMargin);
                flAdvert.setLayoutParams(layoutParam);
                ivAdImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The grey background shows while the image loads, and stays when icon_url is
                // empty because no load is started.
                ivAdImg.setBackgroundColor(getResources().getColor(R.color.color_eaeaea));

                if (!TextUtils.isEmpty(item.icon_url)) {
                    ImageLoader.getInstance().displayImage(item.icon_url, ivAdImg);
                }

                ivAdImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repeated taps inside the double-click window are dropped before any
                        // logging or navigation.
                        if(XClickUtil.isFastDoubleClick(this.hashCode(),v)) return;

                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$2");
                        try {
                            if (!TextUtils.isEmpty(item.target_url)) {
                                // pageType 2 logs under buyer_main_page; any other value,
                                // including the default 0 before setUpView, logs under
                                // seller_home.
                                if(pageType == 2){
                                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId+"_horizontal_scroll" , "function", item.title, "source", item.target_url);
                                }else{
                                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId+"_horizontal_scroll" , "function", item.title, "source", item.target_url);
                                }

                                // Whitespace around the link is trimmed before the jump; any
                                // exception from tracking or navigation is logged and swallowed,
                                // so the click handler does not throw.
                                PluginWorkHelper.jump(item.target_url.trim(),item.title);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$2");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                flAdvert.addView(ivAdImg);
                flAdvert.setData(item, 1004);
                adContainer.addView(flAdvert);
            }
        }
    }

    /**
     * Catches RuntimeExceptions thrown while drawing the children, logs and traces them, and ends
     * that draw pass instead of letting the exception propagate.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View");
            e.printStackTrace();
        }
    }

    /**
     * Bus handler for "dynamic_data", called on the main thread by the EventBinder.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity pageStructEntity) {
        if (pageStructEntity == null) return;
        // model_id is compared as a string with modelId; for example, an event with model_id 12
        // renders only in a view set up with model_id 12.
        if (String.valueOf(pageStructEntity.model_id).equals(modelId)) {
            renderAds(pageStructEntity);
        }
        // banner_visible is posted after every non-null event, whether or not it matched this
        // module.
        RxEvents.getInstance().post("banner_visible","");
    }

    /**
     * Re-renders when the intent's action matches this view's model id.
     */
    public void onEvent(IEventCallback<Intent, Boolean> callback) {
        LogUtil.logDevOnly("model_syncupdate_dynamic" + modelId);
        Intent intent = callback.getEvent();

        if (intent == null) {
            return;
        }

        if (intent.getAction().equals(modelId)) {
            LogUtil.logDevOnly("model_syncupdate_dynamic_OK");
            // The payload is read as a serialized extra under the fragment's dynamic-data key; a
            // missing payload skips rendering but still reports success.
            MainPageDataPageStructEntity pageStructEntity = (MainPageDataPageStructEntity) intent.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (pageStructEntity != null) {
                renderAds(pageStructEntity);
            }
            // The callback gets true only on a matching action; when the action does not match,
            // the callback is never invoked.
            callback.onCallback(true);
        }
    }
    /**
     * Hiding the view unbinds from the bus and nulls the binder, so becoming visible again creates
     * a fresh subscription.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * Focus changes follow the same bind and unbind rule, so losing window focus also stops bus
     * updates until focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * Binds only when no binder is held, so attaching does not stack a second subscription on the
     * one made in initView.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (eventBinder == null) {
            eventBinder = RxEvents.getInstance().binding(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
        // Nulled even when it was already unbound, so the next attach always binds afresh.
        eventBinder = null;
        super.onDetachedFromWindow();
    }

    /**
     * Stores the model id used to filter later updates and the type used for tracking, sets up the
     * header, then renders the ads. A null entity only hides the header and leaves modelId
     * unchanged.
     */
    public void setUpView(MainPageDataPageStructEntity pageStructEntity, int type) {

        if (pageStructEntity == null) {
            titleLayout.setVisibility(View.GONE);
            return;
        }

        LogUtil.logDevOnly("model_id:" + pageStructEntity.model_id);

        modelId = String.valueOf(pageStructEntity.model_id);

        final MainPageListDataEntity titleInfo = pageStructEntity.title_info;
        // The right title is considered only when a left title exists; without left text both
        // titles are hidden.
        if (titleInfo != null && !TextUtils.isEmpty(titleInfo.left_text)){

            leftTitle.setVisibility(View.VISIBLE);

            leftTitle.setText(titleInfo.left_text);

            if (!TextUtils.isEmpty(titleInfo.right_text)){
                rightTitle.setVisibility(View.VISIBLE);

                rightTitle.setText(titleInfo.right_text);

                // Tapping the right title tracks the tap with left_text as the function name and
                // jumps to the title's trimmed target_url.
                rightTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(XClickUtil.isFastDoubleClick(this.hashCode(),v)) return;

                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$1");
                        try {
                            if (!TextUtils.isEmpty(titleInfo.target_url)) {
                                // type 1 logs under seller_home; any other value logs under
                                // buyer_main_page.
                                if(type == 1){
                                    StatServiceUtil.trackEventWithParams("seller_home","source", "channel_"+YmtMainApp.currentTabId+"_more_function", "function", titleInfo.left_text,"source",titleInfo.target_url);
                                }else{
                                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_"+YmtMainApp.currentTabId+"_more_function", "function", titleInfo.left_text,"source",titleInfo.target_url);
                                }
                                PluginWorkHelper.jump(titleInfo.target_url.trim());
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$1");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }else {
                rightTitle.setVisibility(View.GONE);
            }

        }else {
            leftTitle.setVisibility(View.GONE);
            rightTitle.setVisibility(View.GONE);
        }

        // Ad click handlers read this field at tap time, so calling setUpView again changes the
        // tracking of ads already on screen.
        pageType = type;

        renderAds(pageStructEntity);
    }

    /**
     * Constructor used for layout inflation; it does the same setup as the single-argument
     * constructor.
     */
    public MainPageAdHorScrollviewV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
