/*
 * Shows a full-screen popup asking the user to rate an order, filled from a server response.
 * show() checks the current activity, records it and this instance in fields, then requests data
 * asynchronously. Only a successful response that has supply info leads to bindEntity(), which
 * fills the views, wires the listeners, shows the window and subscribes to RxEvents. The left and
 * right buttons restyle themselves and close with like type 0 or 1. The close icon and background
 * taps close with -1. closePopup() slides the panel down, dismisses the window, and for types 0
 * and 1 opens an evaluation page that carries the response data. A static record tracks the popup
 * last shown; dismiss() and the dismiss listener clear it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.cyrotec.app.plugin.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.CallPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.OrderEvaluationPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class OrderEvaluationGuidePopup extends PopupWindow {
    private Context context;
    private View contentView;
    private FirstNameImageView portraitImage;
    private TextView titleText;
    private ImageView closeIcon;
    private TextView mainTitleText;
    private RoundCornerImageView picImage;
    private TextView spuTitleText;
    private TextView skuText;
    private TextView priceText;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout popupLayout;
    private List<CallPopupEntity.Tag> tags = new ArrayList<>();//tag列表
    /**
     * Captured in show() and read later by bindEntity() to find the decor view, so it must be set
     * before the response arrives.
     */
    private Activity hostActivity;

    /**
     * Set only from a successful response, right before the views are bound. Every click listener
     * is attached after that, so closePopup() always has this value when it serializes it.
     */
    private OrderEvaluationPopupEntity evaluationData;
    /**
     * Assigned only after a successful show in bindEntity(); it stays null if showing throws.
     */
    @Nullable
    private UnBinder eventBinder;
    @Nullable
    private static OrderEvaluationGuidePopup currentPopup;

    public OrderEvaluationGuidePopup(Context context) {
        // Screen-sized window; it is created non-focusable, then made focusable on the next lines.
        super(View.inflate(context, R.layout.pop_order_evaluation_guide, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        setFocusable(true); // 设置为true，拦截事件：点击背景关闭弹框
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection; only the two
            // reflective exceptions are caught and logged.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/OrderEvaluationGuidePopup");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/OrderEvaluationGuidePopup");
            e.printStackTrace();
        }
        this.context = context;
        // Must come before anything that uses the child views, since every view field is assigned
        // there.
        initViews();
        // Also clears the record when the window is dismissed through a path other than this
        // class's dismiss().
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPopup = null;
            }
        });
    }

    /**
     * The call is asynchronous and tied to the current page. On an error status, missing data or
     * missing supply info, nothing is shown, but show() has already recorded this instance as
     * current.
     */
    private void requestData() {
        API.fetchInPage(new UserInfoApi.OrderEvaluationRequest(), new APICallback<UserInfoApi.OrderEvaluationResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.OrderEvaluationResponse response) {
                if (!response.isStatusError() && response.data != null && response.data.getSupplyInfo() != null) {
                    evaluationData = response.data;
                    bindEntity(evaluationData);
                }
            }

            @Override
            public void failedResponse(int httpCode, String error, Header[] headers) {
                super.failedResponse(httpCode, error, headers);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    //绑定点击事件
    private void bindClickListeners() {
        if (contentView != null) {
            contentView.setOnClickListener((view) -> {
                onDismissClick(view);
            });
        }

        // Giving the panel its own listener makes it clickable, so taps inside it are consumed and
        // do not reach the content view's close handler.
        popupLayout.setOnClickListener((view) -> {
            onLayoutClick(view);
        });

        closeIcon.setOnClickListener((view) -> {
            onCloseClick(view);
        });

        //left点击
        leftButton.setOnClickListener((view) -> {
            onLeftButtonClick(view);
        });

        //right点击
        rightButton.setOnClickListener((view) -> {
            onRightButtonClick(view);
        });
    }

    /**
     * 初始化views
     */
    private void initViews() {
        contentView = getContentView();
        popupLayout = contentView.findViewById(R.id.rl_popup);
        portraitImage = contentView.findViewById(R.id.img_portrait);
        titleText = contentView.findViewById(R.id.tv_contact_title);
        closeIcon = contentView.findViewById(R.id.img_close);
        mainTitleText = contentView.findViewById(R.id.tv_main_title);
        picImage = contentView.findViewById(R.id.img_pic);
        spuTitleText = contentView.findViewById(R.id.tv_spu_title);
        skuText = contentView.findViewById(R.id.tv_sku);
        priceText = contentView.findViewById(R.id.tv_price);
        leftButton = contentView.findViewById(R.id.tv_left_button);
        rightButton = contentView.findViewById(R.id.tv_right_button);
    }

    //dismiss
    private void onDismissClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        closePopup(-1);
        NBSActionInstrumentation.onClickEventExit();
    }

    //弹窗覆盖事件
    private static void onLayoutClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    //关闭点击
    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        closePopup(-1);
        NBSActionInstrumentation.onClickEventExit();
    }

    //leftButton 点击
    private void onLeftButtonClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        selectOption(false);
        NBSActionInstrumentation.onClickEventExit();
    }

    //rightButton点击
    private void onRightButtonClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        selectOption(true);
        NBSActionInstrumentation.onClickEventExit();
    }


    //选中
    private void selectOption(boolean select) {
        Resources res = context.getResources();
        if (select) {
            rightButton.setBackgroundResource(R.drawable.shape_btn_ff333333_2_corner);
            rightButton.setTextColor(res.getColor(R.color.color_ffffff));
            rightButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightButton.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_service_evaluate_suc), null, null, null);
            // leftButton恢复为未选中样式
            leftButton.setBackgroundResource(R.drawable.shape_btn_62_corner);
            leftButton.setTextColor(res.getColor(R.color.color_666666));
            leftButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            leftButton.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_service_evaluate_no_space), null, null, null);
        } else {
            leftButton.setBackgroundResource(R.drawable.shape_btn_ff333333_2_corner);
            leftButton.setTextColor(res.getColor(R.color.color_ffffff));
            leftButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            leftButton.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_service_evaluate_no), null, null, null);
            // rightButton恢复为未选中样式
            rightButton.setBackgroundResource(R.drawable.shape_btn_62_corner);
            rightButton.setTextColor(res.getColor(R.color.color_666666));
            rightButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightButton.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(2131233030), null, null, null);
        }
        // For example, a right-button tap passes 1, which ends up as like_type=1 in the jump URL.
        closePopup(select ? 1 : 0);
    }

    //绑定数据
    private void bindEntity(OrderEvaluationPopupEntity orderValuationCallEntity) {
        StatServiceUtil.trackEventWithValidation("order_evaluation", "function", "弹窗显示");

        //标题
        if (!TextUtils.isEmpty(orderValuationCallEntity.title)) {
            if (titleText != null) {
                titleText.setText(orderValuationCallEntity.title);
            }
        }
        //主标题
        if (!TextUtils.isEmpty(orderValuationCallEntity.main_title)) {
            if (mainTitleText != null) {
                mainTitleText.setText(orderValuationCallEntity.main_title);
            }
        }
        //左侧按钮
        if (!TextUtils.isEmpty(orderValuationCallEntity.button_left)) {
            if (leftButton != null) {
                leftButton.setText(orderValuationCallEntity.button_left);
            }
        }
        //右侧按钮
        if (!TextUtils.isEmpty(orderValuationCallEntity.button_right)) {
            if (rightButton != null) {
                rightButton.setText(orderValuationCallEntity.button_right);
            }
        }
        if (orderValuationCallEntity.getSupplyInfo() != null) {
            SupplyInfoEntity supplyInfo = orderValuationCallEntity.getSupplyInfo();
            if (!TextUtils.isEmpty(supplyInfo.portrait)) { //图像
                if (this.portraitImage != null) {
                    ImageLoadManager.loadImage(context, supplyInfo.portrait, portraitImage);
                }
            }
            // The product picture is shown and loaded only when a URL exists; otherwise the image
            // view is hidden.
            if (!TextUtils.isEmpty(supplyInfo.pic) && picImage != null) {
                picImage.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(context, supplyInfo.pic, picImage);
            } else {
                picImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(supplyInfo.spu_title)) { //spu 标题
                if (spuTitleText != null) {
                    spuTitleText.setText(supplyInfo.spu_title);
                }
            }

            // The spec line is built as volume, unit, a space, then the SKU title. For example,
            // volume 5, unit "kg" and title "Large" give "5kg Large".
            if (!TextUtils.isEmpty(String.valueOf(supplyInfo.volume)) && !TextUtils.isEmpty(supplyInfo.unit_name) && !TextUtils.isEmpty(supplyInfo.sku_title) && skuText != null) { //规格
                String content = supplyInfo.volume + supplyInfo.unit_name + " " + supplyInfo.sku_title;
                skuText.setText(content);
            }

            // The price is divided by 100 as a float, and a price of 0 leaves the text unchanged.
            // For example, 1250 becomes "12.5元" and 1200 becomes "12.0元".
            if (supplyInfo.price != 0 && priceText != null) { //价格
                String price = supplyInfo.price * 1.f / 100 + "元";
                priceText.setText(price);
            }
        }

        // Listeners are bound before showing so the popup can be closed as soon as it appears.
        bindClickListeners();

        try {
            // If showing throws, the error is logged and the popup stays hidden with no event
            // binding.
            showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Subscribes this popup to RxEvents once it is shown. dismiss() unbinds it, so every
            // close path releases the subscription.
            eventBinder = RxEvents.getInstance().binding(this);
            update();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.y_plugin_anim_activity_open_from_bottom);
            popupLayout.startAnimation(animation);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/OrderEvaluationGuidePopup");
        }
    }

    //关闭
    public void closePopup(int likeType) {
        Animation alphaAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                OrderEvaluationGuidePopup.this.dismiss();

                // The evaluation data is sent as URL-encoded JSON together with the chosen like
                // type.
                if (likeType != -1) {// 选择了喜欢或者不喜欢
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/order_evaluation?data=" + Uri.encode(JsonHelper.toJson3(evaluationData)) + "&like_type=" + likeType);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        popupLayout.startAnimation(alphaAnimation);

    }

    /**
     * Beyond the base dismiss, it clears the shared record and releases the RxEvents binding if
     * one was made.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        currentPopup = null;
        if (eventBinder != null) {
            eventBinder.unbind();
        }
    }

    //显示
    public OrderEvaluationGuidePopup show() {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // With no activity or a destroyed one, nothing is recorded or requested.
        if (activity == null || activity.isDestroyed()) {
            return this;
        }

        hostActivity = activity;
        currentPopup = this;

        requestData();
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
