/*
 * A full-screen, centred image popup offering a New Year couplet decoration. showWithResult closes
 * any showing instance, checks the current activity, then bindData loads the images and builds a
 * LeadAdorn for the popularity view before showPopupWindow centres the popup. Taps on decorate,
 * skip and close all reach onClick; decorate dismisses and sends the stored adornCode, while skip
 * and close only dismiss. A static currentInstance tracks the showing popup, and dismiss clears it
 * and tells MainPagePopupManager that the popup is hidden.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.SupplyPopularityViewV2;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.LeadAdorn;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 新年对联
 */
@NBSInstrumented
public class CoupletPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Static slot for the showing popup, set in showPopupWindow and cleared in dismiss and the
     * dismiss listener.
     */
    @SuppressLint("StaticFieldLeak")
    private static @Nullable
    CoupletPopup currentInstance;
    private ImageView titleImage;
    private ImageView subTitleImage;
    private ImageView subTitleImage2;
    private CommonRoundImageView supplyImage;
    private ImageView closeImage;
    private SupplyPopularityViewV2 popularityView;
    private TextView subtitleText;
    private TextView skipButton;
    private TextView decorateButton;
    /**
     * Taken from the result in bindData and sent by requestDecorate; it stays 0 if no result was
     * bound.
     */
    private long adornCode;

    public CoupletPopup(Context context) {
        // Covers the whole window in both dimensions.
        super(View.inflate(context, R.layout.common_popup_pic, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        try {
            // Same reflective mLayoutInScreen setting as the profile popup; failures are logged
            // and ignored.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/CoupletPopup");
            e.printStackTrace();
        }
        initViews();
        setOnDismissListener(CoupletPopup::clearInstance);

    }

    private void initViews() {
        View contentView = getContentView();
        titleImage = contentView.findViewById(R.id.title_image);
        subTitleImage = contentView.findViewById(R.id.sub_title_image);
        subTitleImage2 = contentView.findViewById(R.id.sub_title_image2);
        supplyImage = contentView.findViewById(R.id.supply_image);
        closeImage = contentView.findViewById(R.id.close_image);
        popularityView = contentView.findViewById(R.id.layout_popularity);
        subtitleText = contentView.findViewById(R.id.subtitle_text);
        skipButton = contentView.findViewById(R.id.skip_btn);
        decorateButton = contentView.findViewById(R.id.decorate_btn);
        // All three buttons share onClick, which branches on the view id.
        closeImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        decorateButton.setOnClickListener(this);
    }

    private static void clearInstance() {
        currentInstance = null;
    }

    /**
     * Sends the stored adornCode. A completed response calls dismiss() only if this popup is still
     * showing, so a popup already closed by the decorate click is not reported again.
     */
    private void requestDecorate() {
        API.fetchInPage(new MainPageApi.NewYearSetRequest(adornCode), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (CoupletPopup.this.isShowing()) {
                    CoupletPopup.this.dismiss();
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    public void bindData(PopupResult result) {
        // A null result leaves every view and adornCode unchanged.
        if (result != null) {
            // Images load only for non-empty URLs; missing ones keep the layout's default.
            if (result.titlePic != null && !TextUtils.isEmpty(result.titlePic)) {
                ImageLoadManager.loadImage(titleImage.getContext(), result.titlePic, titleImage);
            }
            if (result.subTitlePic != null && !TextUtils.isEmpty(result.subTitlePic)) {
                ImageLoadManager.loadImage(subTitleImage.getContext(), result.subTitlePic, subTitleImage);
            }
            if (result.subTitlePic2 != null && !TextUtils.isEmpty(result.subTitlePic2)) {
                ImageLoadManager.loadImage(subTitleImage2.getContext(), result.subTitlePic2, subTitleImage2);
            }
            if (result.supplyPic != null && !TextUtils.isEmpty(result.supplyPic)) {
                // Corners are rounded by px_20 on all sides before the image is loaded.
                supplyImage.setRoundCircle(SizeUtil.px(R.dimen.px_20), SizeUtil.px(R.dimen.px_20), CommonRoundImageView.Type.TYPE_ALL);
                ImageLoadManager.loadImage(supplyImage.getContext(), result.supplyPic, supplyImage);
            }
            adornCode = result.adornCode;
            // Both image tags are always created and passed to the popularity view, even when
            // their URLs are empty.
            LeadAdorn leadAdorn = new LeadAdorn();
            leadAdorn.background_color = result.color;
            TagViewEntity bottomImgTag = new TagViewEntity();
            bottomImgTag.width = result.bottomImgWidth;
            bottomImgTag.height = result.bottomImgHeight;
            bottomImgTag.url = result.bottomImg;
            leadAdorn.bottom_img_tag = bottomImgTag;

            TagViewEntity rightImgTag = new TagViewEntity();
            rightImgTag.width = result.rightImgWidth;
            rightImgTag.height = result.rightImgHeight;
            rightImgTag.url = result.rightImg;
            leadAdorn.right_img_tag = rightImgTag;
            popularityView.setUpView(leadAdorn, result.supplyName);
        }
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // Each call notifies the manager, even when the popup is already hidden.
        super.dismiss();
        currentInstance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public CoupletPopup showWithResult(PopupResult result) {
        if (currentInstance != null && currentInstance.isShowing()) {
            // Unlike the profile popup, a new request replaces the showing one.
            currentInstance.dismiss();
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();// 判断触发的条件
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            // Shown even for a null result, but the show statistic is recorded only for a non-null
            // one.
            showPopupWindow(activity);
            if (result != null) {
                ShowServiceUtil.trackEventWithFunction("新年对联弹框", "展现");
            }
        }
        return this;
    }

    public void showPopupWindow(Activity activity) {
        // Set before showing, so the slot refers to this popup even if showing fails.
        currentInstance = this;
        try {
            // Centred over the activity's decor view.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/CoupletPopup");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/CoupletPopup");
        int id = v.getId();
        // Dismissing before the request means the request's completion finds the popup hidden and
        // does not dismiss it again.
        if (id == R.id.decorate_btn) {
            dismiss();
            requestDecorate();
            StatServiceUtil.trackEventWithValidation("新年对联弹框", "function", "立即装修");
        }
        // The ids differ, so at most one of these branches runs per tap.
        if (id == R.id.skip_btn) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("新年对联弹框", "function", "不装修");
        } else if (id == R.id.close_image) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("新年对联弹框", "function", "关闭");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
