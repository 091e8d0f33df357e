/*
 * Empty-state view for a nearby page, built in code as an image, a message and an action button
 * stacked vertically. The texts depend on whether fine location permission is granted. That check
 * runs at setup, on each visibility change and after a grant. With permission, the button takes a
 * one-shot location fix, stores it and posts "refresh" under LOCATION_ATTENTION_TAG on RxEvents.
 * Without it, the button first requests the permission through a dialog.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 附近页空白页图片
 */
@NBSInstrumented
public class NearByAttentionView extends LinearLayout {

    private TextView placeholderView, messageView, actionButton;
    private ImageView emptyImage;
    /**
     * Cached result of refreshPermissionState that picks the button's path. It is updated only at
     * setup, on visibility changes and in the grant callback.
     */
    private boolean hasLocationPermission = false;

    /**
     * Event key on RxEvents for the "refresh" posts below.
     */
    public final static String LOCATION_ATTENTION_TAG = "location_attention_tag";

    public NearByAttentionView(Context context) {
        super(context);
        initViews();
    }

    public NearByAttentionView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        emptyImage = new ImageView(getContext());
        messageView = new TextView(getContext());
        placeholderView = new TextView(getContext());
        actionButton = new TextView(getContext());
        actionButton.setOnClickListener(v -> onActionClick(v));
        addView(emptyImage);
        addView(messageView);
        addView(actionButton);
        // Runs after the views are added. It also sets the first texts and the permission flag.
        setupLayout();
    }


    private void onActionClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (hasLocationPermission) {
            LocationProvider provider = new LocationProvider();
            provider.startLocationOnce(BaseYMTApp.getAppContext(), location -> {
                //更新定位信息
                if (location != null && (location.getLatitude() > 0 || location.getLongitude() > 0)) {
                    BaseYMTApp.getInstance().getUserInfoProvider().updateLocation(location.getLatitude(), location.getLongitude());
                }
                //刷新页面
                RxEvents.getInstance().post(LOCATION_ATTENTION_TAG, "refresh");
            });
        } else {
            // Requests fine location with two explanatory messages and a rationale. The cancel and
            // menu callbacks do nothing.
            YMTPeimissionDialog.startRequestPermissiononChick("授权示例App位置权限，助您获得当地商机。", "请在“权限”设置中开启定位权限，助您获得当地商机。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    // Checks the permission again after the grant callback. If it is still
                    // missing, the system settings open instead of a location request.
                    hasLocationPermission = refreshPermissionState();
                    if (!hasLocationPermission) {
                        YMTPermissionHelper.getInstance().openSettings();
                    } else {
                        LocationProvider provider = new LocationProvider();
                        provider.startLocationOnce(BaseYMTApp.getAppContext(), location -> {
                            //更新定位信息
                            if (location != null && (location.getLatitude() > 0 || location.getLongitude() > 0)) {
                                BaseYMTApp.getInstance().getUserInfoProvider().updateLocation(location.getLatitude(), location.getLongitude());
                                //刷新页面
                                RxEvents.getInstance().post(LOCATION_ATTENTION_TAG, "refresh");
                            }
                        });
                    }
                }

                @Override
                public void ymtCancel() {

                }

                @Override
                public void ymt2Menu() {

                }
            }, "为了给您推荐附近的商品，是否可以获取您的地理位置？", Manifest.permission.ACCESS_FINE_LOCATION);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * boolean result = true 表示 已经有权限
     * result = false 表示没有权限
     */
    private boolean refreshPermissionState() {
        // Besides returning the permission state, this updates the texts. With permission they
        // report a failed fix and offer a refresh; without it they ask the user to enable
        // location.
        boolean result;
        if (PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            result = true;
            if (messageView != null && actionButton != null) {
                messageView.setText("定位失败,\n请检查网络后刷新");
                actionButton.setText("刷新");
            }
        } else {
            result = false;
            if (messageView != null && actionButton != null) {
                messageView.setText("打开定位权限\n看看附近发生了什么新鲜事");
                actionButton.setText("去开启");
            }
        }
        return result;
    }

    /**
     * 设置空白页样式
     */
    private void setupLayout() {
        emptyImage.setImageResource(R.drawable.pic_kongbaiyu_new);
        // Both text views take their size from the same px_28 dimen, converted to sp.
        messageView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        messageView.setTextColor(getResources().getColor(R.color.six_three));
        messageView.setGravity(Gravity.CENTER);

        actionButton.setTextColor(getResources().getColor(R.color.fw_text_green));
        actionButton.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        actionButton.setBackgroundResource(R.drawable.shape_round_flag_green_border);
        // The button wraps its content, is centred and sits below the message with a px_24 top
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtil.px(R.dimen.px_24);
        params.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(params);
        actionButton.setPadding(getResources().getDimensionPixelSize(R.dimen.px_33),
                getResources().getDimensionPixelSize(R.dimen.px_10),
                getResources().getDimensionPixelSize(R.dimen.px_33),
                getResources().getDimensionPixelSize(R.dimen.px_12));


        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.topMargin = SizeUtil.px(R.dimen.px_16);
        params2.gravity = Gravity.CENTER;

        messageView.setLayoutParams(params2);

        // The image has a fixed size from dimens and a px_94 top margin.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_270),
                SizeUtil.px(R.dimen.px_246));
        params3.topMargin = SizeUtil.px(R.dimen.px_94);
        params3.gravity = Gravity.CENTER;

        emptyImage.setLayoutParams(params3);
        hasLocationPermission = refreshPermissionState();

    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also runs when an ancestor's visibility changes. So when the page is shown again, for
        // example after the user grants the permission in system settings, the texts and flag are
        // refreshed.
        hasLocationPermission = refreshPermissionState();
    }
}
