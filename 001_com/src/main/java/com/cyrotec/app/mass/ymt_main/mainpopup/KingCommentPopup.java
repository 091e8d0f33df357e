/*
 * Shows a full-screen popup centered over the current activity, with a title, cover image, product
 * title, price, unit, minimum-order text, icon, description and a button that opens the result's
 * target URL. Unlike the sibling popups, showWithResult first dismisses any instance already
 * showing and then shows this one, sending its exposure event afterwards. The static currentPopup
 * slot is set in showInActivity and cleared by dismiss and by the dismiss listener. Dismissal
 * reports invisibility to MainPagePopupManager, but showing reports nothing to it. One onClick
 * handler, registered in initViews, handles taps on the close button, the outside area and the
 * bottom button, telling them apart by view id.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 王牌评价弹窗
 */
@NBSInstrumented
public class KingCommentPopup extends PopupWindow implements View.OnClickListener {
    //当前显示的弹窗
    @SuppressLint("StaticFieldLeak")
    private static @Nullable
    KingCommentPopup currentPopup = null;
    private TextView buttonView;
    private ImageView coverImageView;
    private TextView titleView;
    private TextView priceView;
    private TextView unitView;
    private TextView moqView;
    private TextView descriptionView;
    private TextView popupTitleView;
    private ImageView iconView;
    /**
     * Copied from the result in bindData and read by onClick; it is null until bindData receives a
     * non-null result.
     */
    private String targetUrl;

    public KingCommentPopup(Context context) {
        super(View.inflate(context, R.layout.popup_king_comment_layout, null), -1, -1, false);
        setClippingEnabled(true);
        try {
            //让弹窗可以覆盖状态栏
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/KingCommentPopup");
            e.printStackTrace();
        }
        initViews();
        setOnDismissListener(KingCommentPopup::clearCurrentPopup);
    }

    private void initViews() {

        View contentView = getContentView();
        View areaOutside = contentView.findViewById(R.id.area_outside);
        popupTitleView = contentView.findViewById(R.id.text_title);
        View closeButton = contentView.findViewById(R.id.button_close);
        coverImageView = contentView.findViewById(R.id.img_cover);
        // Rounded corners are set only when the layout supplies a CommonRoundImageView; both radii
        // come from the px_8 dimension and use the TYPE_ALL mode.
        if (coverImageView instanceof CommonRoundImageView) {
            ((CommonRoundImageView) coverImageView).setRoundCircle(coverImageView.getContext().getResources().getDimensionPixelSize(R.dimen.px_8), coverImageView.
                    getContext().getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        }
        titleView = contentView.findViewById(R.id.text_goods_title);
        priceView = contentView.findViewById(R.id.text_price);
        unitView = contentView.findViewById(R.id.text_unit);
        moqView = contentView.findViewById(R.id.text_moq);
        iconView = contentView.findViewById(R.id.img_icon);
        descriptionView = contentView.findViewById(R.id.text_description);
        buttonView = contentView.findViewById(R.id.text_button);

        // All three views share this popup's onClick, so the listeners are set once here and do
        // not change when new data is bound.
        buttonView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        areaOutside.setOnClickListener(this);
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    @SuppressLint("SetTextI18n")
    public void bindData(final PopupResult result) {
        if (result != null) {
            if (result.popupTitle != null) {
                popupTitleView.setText(Html.fromHtml(result.popupTitle));
            }
            if (result.coverImage != null) {
                ImageLoadManager.loadImage(coverImageView.getContext(), result.coverImage, coverImageView);
            }

            if (result.title != null) {
                titleView.setText(result.title);
            }
            // A price of zero or less keeps the layout's placeholder text; a positive price is
            // formatted by StringUtil.formatPrice.
            if (result.price > 0) {
                priceView.setText(StringUtil.formatPrice(result.price));
            }
            if (result.unitDesc != null) {
                // A slash is prefixed so the unit reads after the price, for example a unitDesc of
                // "kg" shows as "/kg".
                unitView.setText("/" + result.unitDesc);
            }
            if (result.moqDesc != null) {
                moqView.setText(result.moqDesc);
            }

            if (result.icon != null) {
                ImageLoadManager.loadImage(iconView.getContext(), result.icon, iconView);
            }
            if (result.content != null) {
                descriptionView.setText(Html.fromHtml(result.content));
            }

            if (result.buttonText != null) {
                buttonView.setText(result.buttonText);
            }
            // Assigned even when null, so a result without a URL replaces the previous one.
            targetUrl = result.targetUrl;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * An instance already showing is dismissed first, which also empties the static slot before
     * showInActivity fills it. Returns this for chaining. The exposure event is sent only when the
     * activity checks pass and result is non-null, and only after showInActivity returns.
     */
    public KingCommentPopup showWithResult(PopupResult result) {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showInActivity(activity);
            if (result != null) {
                ShowServiceUtil.trackEventWithFunction("王牌评价弹窗", "弹窗弹出");
            }
        }
        return this;
    }

    /**
     * Exceptions from showing are logged, not rethrown.
     */
    public void showInActivity(Activity activity) {
        // Set before showing so that if showAtLocation throws, the dismiss in the catch block
        // clears it again.
        currentPopup = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/KingCommentPopup");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/KingCommentPopup");
        if (v.getId() == R.id.button_close) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("王牌评价弹窗", "function", "点击关闭按钮");
        } else if (v.getId() == R.id.area_outside) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("王牌评价弹窗", "function", "点击背景");
        } else if (v.getId() == R.id.text_button) {
            PluginWorkHelper.jump(targetUrl);
            dismiss();
            StatServiceUtil.trackEventWithValidation("王牌评价弹窗", "function", "点击底部按钮");
        }
        // Runs for every tap that passed the repeat check, including views whose id matches no
        // branch.
        NBSActionInstrumentation.onClickEventExit();
    }
}
