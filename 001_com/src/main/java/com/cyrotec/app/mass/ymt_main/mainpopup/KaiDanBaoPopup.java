/*
 * Shows a full-screen, non-focusable popup centered over the current activity. Its text and image
 * views are filled from a PopupResult, and its button opens the result's target URL. A static
 * currentPopup slot tracks the instance on screen: showWithResult will not show while an instance
 * of this class is already showing, showInActivity fills the slot, and both dismiss and the
 * dismiss listener clear it. Visibility is reported to MainPagePopupManager on show and on
 * dismiss. Callers construct the popup, then call showWithResult, which tracks an exposure event,
 * binds the data and shows, in that order.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class KaiDanBaoPopup extends PopupWindow {
    //当前显示的弹窗
    @SuppressLint("StaticFieldLeak")
    private static @Nullable
    KaiDanBaoPopup currentPopup = null;

    /**
     * Context given to the constructor; bindData uses it to load the supply and bottom images.
     */
    private Context context;
    private TextView titleView;
    private ImageView bottomImageView;
    private TextView supplyTitleView;
    private TextView supplyNameView;
    private TextView supplyPriceView;
    private TextView nameTitleView;
    private TextView userNameView;
    private TextView dateTitleView;
    private TextView dateView;
    private TextView stateTitleView;
    private TextView stateView;
    private TextView buttonView;
    private RoundCornerImageView supplyImageView;

    private ImageView closeButton;

    public KaiDanBaoPopup(Context context) {
        // Width and height of -1 mean MATCH_PARENT, so the window covers the whole screen; the
        // final false makes it non-focusable.
        super(View.inflate(context, R.layout.popup_kaidanbao_layout, null), -1, -1, false);
        setClippingEnabled(true);
        try {
            //让弹窗可以覆盖状态栏
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/KaiDanBaoPopup");
            e.printStackTrace();
        }
        this.context = context;
        initViews();
        // Clears the static slot on any dismissal that reaches the listener, not only calls to the
        // overridden dismiss.
        setOnDismissListener(KaiDanBaoPopup::clearCurrentPopup);
    }

    /**
     * Resolves every view field from the inflated layout; it must run before bindData, which
     * writes to these fields without null checks.
     */
    private void initViews() {

        View contentView = getContentView();
        contentView.findViewById(R.id.area_outside);
        closeButton = contentView.findViewById(R.id.button_close);
        titleView = contentView.findViewById(R.id.text_title);
        supplyTitleView = contentView.findViewById(R.id.text_supply_title);
        supplyNameView = contentView.findViewById(R.id.text_supply_name);
        supplyPriceView = contentView.findViewById(R.id.text_supply_price);
        userNameView = contentView.findViewById(R.id.text_user_name);
        dateView = contentView.findViewById(R.id.text_date);
        stateView = contentView.findViewById(R.id.text_recommend_state);
        buttonView = contentView.findViewById(R.id.text_button);
        supplyImageView = contentView.findViewById(R.id.img_supply);
        nameTitleView = contentView.findViewById(R.id.text_name_title);
        dateTitleView = contentView.findViewById(R.id.text_date_title);
        stateTitleView = contentView.findViewById(R.id.text_recommend_state_title);
        bottomImageView = contentView.findViewById(R.id.img_bg);
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    /**
     * Each value is applied only when it is non-empty, so a null or empty string leaves the
     * layout's default text or image in place. Text values are parsed as HTML, so markup in them
     * is rendered. A null result binds nothing and also leaves both click listeners unset.
     */
    public void bindData(final PopupResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.supplyImg)) {
                ImageLoadManager.loadImage(context, result.supplyImg, supplyImageView);
            }
            if (!TextUtils.isEmpty(result.bottomImg)) {
                ImageLoadManager.loadImage(context, result.bottomImg, bottomImageView);
            }

            if(!TextUtils.isEmpty(result.title)){
                titleView.setText(Html.fromHtml(result.title));
            }
            if(!TextUtils.isEmpty(result.supplyTitle)){
                supplyTitleView.setText(Html.fromHtml(result.supplyTitle));
            }
            if(!TextUtils.isEmpty(result.supplyName)){
                supplyNameView.setText(Html.fromHtml(result.supplyName));
            }
            if(!TextUtils.isEmpty(result.supplyPrice)){
                supplyPriceView.setText(Html.fromHtml(result.supplyPrice));
            }
            if(!TextUtils.isEmpty(result.nameTitle)){
                nameTitleView.setText(Html.fromHtml(result.nameTitle));
            }
            if(!TextUtils.isEmpty(result.dateTitle)){
                dateTitleView.setText(Html.fromHtml(result.dateTitle));
            }
            if(!TextUtils.isEmpty(result.stateTitle)){
                stateTitleView.setText(Html.fromHtml(result.stateTitle));
            }
            if(!TextUtils.isEmpty(result.userName)){
                userNameView.setText(Html.fromHtml(result.userName));
            }
            if(!TextUtils.isEmpty(result.date)){
                dateView.setText(Html.fromHtml(result.date));
            }
            if(!TextUtils.isEmpty(result.state)){
                stateView.setText(Html.fromHtml(result.state));
            }
            if(!TextUtils.isEmpty(result.buttonName)){
                buttonView.setText(Html.fromHtml(result.buttonName));
            }

            // Drops taps that XClickUtil reports as a fast repeat; otherwise logs the close event
            // and dismisses between the instrumentation enter and exit hooks.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/KaiDanBaoPopup$1");
                    StatServiceUtil.trackEventWithValidation("卖家首页", "function", "开单宝产品化弹窗_关闭_点击");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The listener captures result, so the URL it opens comes from the most recent
            // bindData call; the jump happens before the popup is dismissed.
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/KaiDanBaoPopup$2");
                    StatServiceUtil.trackEventWithValidation("卖家首页", "function", "开单宝产品化弹窗_按钮_点击");
                    PluginWorkHelper.jump(result.targetUrl);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Returns this in every case so calls can be chained. If an instance of this class is already
     * showing, nothing is bound or shown. Otherwise the application's current activity must exist,
     * have an active window and not be destroyed; if any check fails, no exposure event is sent
     * and the popup stays hidden.
     */
    public KaiDanBaoPopup showWithResult(PopupResult result) {
        if (currentPopup != null && currentPopup.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            ShowServiceUtil.trackEventWithFunction("卖家首页", "开单宝产品化弹窗_曝光");
            bindData(result);
            showInActivity(activity);
        }
        return this;
    }

    public void showInActivity(Activity activity) {
        // The slot and the manager's visible flag are set before showAtLocation, so if showing
        // throws, the dismiss in the catch block reverses both.
        currentPopup = this;
        try {

            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // Anchored on the decor view with Gravity.CENTER and zero offsets, which places the
            // popup in the middle of the activity window.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/KaiDanBaoPopup");
            dismiss();
        }
    }
}
