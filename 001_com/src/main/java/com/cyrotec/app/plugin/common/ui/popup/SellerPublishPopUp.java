/*
 * Shows a full-screen seller publishing guide popup at the bottom of the current activity and
 * fills it from a guide request once it is shown. The constructor inflates the layout, binds the
 * child views and ties the popup to the owning activity's lifecycle. show() dismisses any earlier
 * popup held in the static currentPopUp, starts loadPublishGuide() and displays the window with an
 * entry animation. The response callback sets texts and images, builds the task and guide grid
 * cells, and wires each cell, the top guide and the close button to jump, log a stat event and
 * dismiss. dismiss() releases children and listeners before the window closes, then clears
 * currentPopUp.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.apiEntity.MainPublishPopupEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class SellerPublishPopUp extends PopupWindow {
    /**
     * Held weakly so an open popup does not keep its activity from being collected; getContext()
     * returns null once it has been.
     */
    private WeakReference<Context> contextRef;
    /**
     * The one popup that show() treats as open; show() dismisses it before showing another, and
     * dismiss() sets it back to null.
     */
    @Nullable
    private static SellerPublishPopUp currentPopUp;
    private View contentView;
    private LinearLayout rootLayout;
    private LinearLayout topGuideLayout;
    private ImageView titleImage;
    private TextView topGuideTitleView;
    private TextView topGuideSubTitleView;
    private ImageView topGuideImage;
    private GridLayout guideGrid;
    private GridLayout taskGrid;
    private TextView subTitleView;
    private ImageView closeButton;
    private ImageView middleImage;

    public SellerPublishPopUp(Context context) {
        // The window spans the full screen width and height and is not focusable; the layout is
        // inflated here so bindViews() can read it from getContentView().
        super(View.inflate(context, R.layout.layout_seller_publish_pop_up, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        contextRef = new WeakReference<>(context);
        setClippingEnabled(true);
        // Allow the popup to be laid out over the whole screen
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SellerPublishPopUp");
            e.printStackTrace();
        }
        // Lifecycle tracking is set up only for an Activity context; a popup built from any other
        // context is not dismissed when an activity is destroyed.
        if (context instanceof Activity) {
            registerActivityLifecycleCallbacks((Activity) context);
        }
        bindViews();
    }

    /**
     * Walks the ContextWrapper chain from the stored context down its base contexts until it meets
     * an Activity. It returns null when the context has been collected or when the chain ends at a
     * base that is not a wrapper, as with an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * Requests the guide content and fills the views in the callback; nothing from the response is
     * shown until it arrives, so the window first appears with the layout's defaults.
     */
    private void loadPublishGuide() {
        try {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // The stored hint flag goes out with each request and is replaced below by a non-empty
            // appHint from the response, so the next request sends the newest value; an empty or
            // missing appHint keeps the old one.
            String hit = YmtPluginPrefrences.getInstance().getString("VideoTemplateHintFlag");
            API.fetchOverCacheInPage(new MainPageApi.getSellerVideoPublishGuideRequest("seller_page", hit), new APICallback<MainPageApi.getSellerVideoPublishGuideResponse>() {
                @Override
                public void completedResponse(IAPIRequest req, MainPageApi.getSellerVideoPublishGuideResponse response) {
                    // Checked again because the context may be collected between sending the
                    // request and getting the response.
                    Context context = SellerPublishPopUp.this.getContext();
                    if (context == null) {
                        return;
                    }
                    // On an error status or empty result the method returns before any listener is
                    // set, so the close button, top guide and grids get no click handling from
                    // this class and no show event is tracked.
                    if (response.isStatusError() || response.result == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(response.appHint)) {
                        YmtPluginPrefrences.getInstance().saveString("VideoTemplateHintFlag", response.appHint);
                    }
                    if (!TextUtils.isEmpty(response.result.title)) {
                        ImageLoadManager.loadImage(context, response.result.title, titleImage);
                    }
                    if (!TextUtils.isEmpty(response.result.subTitle)) {
                        subTitleView.setText(response.result.subTitle);
                    }
                    // Without a top guide block the whole top area is hidden; with one, its title
                    // is set even when it is null.
                    if (response.result.topGuide != null) {
                        topGuideTitleView.setText(response.result.topGuide.title);
                        // Like the other texts, subTitle is passed to Html.fromHtml only when it
                        // is not empty.
                        if (!TextUtils.isEmpty(response.result.topGuide.subTitle)) {
                            topGuideSubTitleView.setText(Html.fromHtml(response.result.topGuide.subTitle));
                        }
                        if (!TextUtils.isEmpty(response.result.topGuide.img)) {
                            ImageLoadManager.loadImage(context, response.result.topGuide.img, topGuideImage);
                        }
                        topGuideLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When the helper reports a repeated tap, the click is dropped
                                // before any instrumentation runs.
                                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(view);
                                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/SellerPublishPopUp$3$1");
                                // A tap without a target URL leaves the popup open and does
                                // nothing visible; jump, stat and dismiss happen only when a URL
                                // is present.
                                if (!TextUtils.isEmpty(response.result.topGuide.targetUrl)) {
                                    PluginWorkHelper.jump(response.result.topGuide.targetUrl);
                                    // The source field is "1" when result.isAB is true and "0"
                                    // otherwise; every event here and the show tracking below use
                                    // the same value.
                                    StatServiceUtil.trackEvent("seller_publish_guide_popup", "function", "top_guide",
                                            "source", "" + (response.result.isAB ? 1 : 0));
                                    dismiss();
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        topGuideLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(response.result.middleImg)) {
                        ImageLoadManager.loadImage(context, response.result.middleImg, middleImage);
                    }
                    // An empty or null task list hides the task grid; a non-empty one makes it
                    // visible and adds one inflated cell per entity, in list order.
                    if (!ListUtil.isEmpty(response.result.taskList)) {
                        taskGrid.setVisibility(View.VISIBLE);
                        for (MainPublishPopupEntity.ItemPublishPopupEntity entity : response.result.taskList) {
                            View view = LayoutInflater.from(context).inflate(R.layout.layout_seller_publish_task_item, null);
                            TextView titleView = view.findViewById(R.id.title);
                            ImageView imageView = view.findViewById(R.id.image);
                            if (!TextUtils.isEmpty(entity.title)) {
                                titleView.setText(Html.fromHtml(entity.title));
                            }
                            if (!TextUtils.isEmpty(entity.img)) {
                                ImageLoadManager.loadImage(context, entity.img, imageView);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            // Width 0 with column weight 1 splits the row evenly among the grid's
                            // columns; with three columns each cell gets a third of the row width,
                            // less its right margin of px_16. The height is fixed at px_96.
                            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                            layoutParams.width = 0;
                            layoutParams.height = SizeUtil.px(R.dimen.px_96);
                            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                            layoutParams.rightMargin = SizeUtil.px(R.dimen.px_16);
                            view.setLayoutParams(layoutParams);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/SellerPublishPopUp$3$2");
                                    if (!TextUtils.isEmpty(entity.targetUrl)) {
                                        PluginWorkHelper.jump(entity.targetUrl);
                                        // The label joins the raw title with "_shoot", HTML tags
                                        // included; a null title gives "null_shoot" by string
                                        // concatenation.
                                        StatServiceUtil.trackEvent("seller_publish_guide_popup", "function", entity.title + "_shoot",
                                                "source", "" + (response.result.isAB ? 1 : 0));
                                        dismiss();
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            taskGrid.addView(view);
                        }
                    } else {
                        taskGrid.setVisibility(View.GONE);
                    }
                    // Unlike the task grid, the guide grid keeps the visibility the layout gives
                    // it when the list is empty.
                    if (!ListUtil.isEmpty(response.result.guideList)) {
                        for (MainPublishPopupEntity.ItemPublishPopupEntity entity : response.result.guideList) {
                            View view = LayoutInflater.from(context).inflate(R.layout.layout_seller_publish_guide_item, null);
                            ImageView imageView = view.findViewById(R.id.guide_image);
                            TextView titleView = view.findViewById(R.id.guide_title);
                            // This local view is the cell's own subtitle and shadows the popup's
                            // header subtitle field inside the loop.
                            TextView subTitleView = view.findViewById(R.id.guide_sub_title);
                            if (!TextUtils.isEmpty(entity.img)) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageLoadManager.loadImage(context, entity.img, imageView);
                            }
                            if (!TextUtils.isEmpty(entity.title)) {
                                titleView.setText(Html.fromHtml(entity.title));
                            }
                            if (!TextUtils.isEmpty(entity.subTitle)) {
                                subTitleView.setText(Html.fromHtml(entity.subTitle));
                            }
                            // Guide cells follow the same equal-width column rule as task cells,
                            // but they are px_166 high and have no right margin.
                            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                            layoutParams.width = 0;
                            layoutParams.height = SizeUtil.px(R.dimen.px_166);
                            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                            view.setLayoutParams(layoutParams);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/SellerPublishPopUp$3$3");
                                    if (!TextUtils.isEmpty(entity.targetUrl)) {
                                        PluginWorkHelper.jump(entity.targetUrl);
                                        StatServiceUtil.trackEvent("seller_publish_guide_popup", "function", entity.title + "_guide",
                                                "source", "" + (response.result.isAB ? 1 : 0));
                                        dismiss();
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            guideGrid.addView(view);
                        }
                    }
                    // The close button gets its listener only here, after a successful response;
                    // it logs "close" and dismisses without any URL check.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/SellerPublishPopUp$3$4");
                            StatServiceUtil.trackEvent("seller_publish_guide_popup", "function", "close",
                                    "source", "" + (response.result.isAB ? 1 : 0));
                            dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Tracked once per successful response, after all views are filled, as
                    // "show_1" or "show_0" from result.isAB.
                    ShowServiceUtil.trackShow("seller_publish_guide_popup", "show_" + (response.result.isAB ? 1 : 0));
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SellerPublishPopUp");
            e.printStackTrace();
        }
    }

    /**
     * Looks up the child views once in the inflated layout; every other method relies on these
     * fields, so this must run before show() or loadPublishGuide().
     */
    private View bindViews() {
        contentView = getContentView();
        rootLayout = contentView.findViewById(R.id.root_view);
        topGuideLayout = contentView.findViewById(R.id.top_guide_layout);
        titleImage = contentView.findViewById(R.id.title_image);
        topGuideTitleView = contentView.findViewById(R.id.top_guide_title);
        topGuideSubTitleView = contentView.findViewById(R.id.top_guide_sub_title);
        topGuideImage = contentView.findViewById(R.id.top_guide_image);
        middleImage = contentView.findViewById(R.id.middle_image);
        guideGrid = contentView.findViewById(R.id.guide_list);
        taskGrid = contentView.findViewById(R.id.task_list);
        subTitleView = contentView.findViewById(R.id.sub_title);
        closeButton = contentView.findViewById(R.id.close_btn);
        return contentView;
    }

    /**
     * Releases what the callback and show() attached: images, grid cells, the header subtitle text
     * and the click listeners. Each field is null-checked and any exception is only logged, so
     * dismiss() still goes on to super.dismiss().
     */
    private void clearViews() {
        try {
            if (titleImage != null) {
                titleImage.setImageDrawable(null);
            }
            if (closeButton != null) {
                closeButton.setImageDrawable(null);
            }
            if (guideGrid != null) {
                guideGrid.removeAllViews();
            }
            if (taskGrid != null) {
                taskGrid.removeAllViews();
            }
            if (subTitleView != null) {
                subTitleView.setText(null);
            }
            if (rootLayout != null) {
                rootLayout.setOnClickListener(null);
            }
            if (closeButton != null) {
                closeButton.setOnClickListener(null);
            }
            if (topGuideLayout != null) {
                topGuideLayout.setOnClickListener(null);
            }
            // Only the field is cleared; the window keeps its content view.
            contentView = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SellerPublishPopUp");
            e.printStackTrace();
        }
    }

    /**
     * Views are cleared before the window closes, and the static reference is reset last, so a
     * later show() will not try to dismiss this instance again.
     */
    @Override
    public void dismiss() {
        clearViews();
        super.dismiss();
        currentPopUp = null;
    }

    /**
     * Registers an application-wide callback whose only active hook is onActivityDestroyed; a null
     * activity registers nothing.
     */
    public void registerActivityLifecycleCallbacks(Activity activity) {

        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    // Compares against the activity unwrapped from the stored context at destroy
                    // time, so callbacks for other activities are ignored; once the stored context
                    // is collected getActivity() returns null and no destroyed activity matches.
                    if (destroyedActivity == getActivity()) {
                        // Closes whichever popup is current, which need not be this instance, and
                        // then unregisters the callback so it acts only once.
                        if (currentPopUp != null && currentPopUp.isShowing()) {
                            currentPopUp.dismiss();
                        }
                        destroyedActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    /**
     * Returns this in every case so calls can be chained; when the current activity is missing,
     * has an inactive window or is destroyed, nothing is requested or shown.
     */
    public SellerPublishPopUp show() {
        if (currentPopUp != null && currentPopUp.isShowing()) {
            currentPopUp.dismiss();
        }
        // The anchor is the app's current activity, which may differ from the context given to the
        // constructor.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        loadPublishGuide();
        // Setting a listener makes the root view clickable, so taps on it are consumed with only
        // instrumentation and logging, and they do not close the popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/SellerPublishPopUp$1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Set before the try block, so this instance counts as current even if showAtLocation
        // throws.
        currentPopUp = this;
        try {
            // Anchored at the bottom of the activity's decor view with zero offsets; any failure
            // here or while loading the animation is logged, and the method still returns this.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_seller_publish_popup);
            rootLayout.startAnimation(animation);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SellerPublishPopUp");
        }
        return this;
    }
}
