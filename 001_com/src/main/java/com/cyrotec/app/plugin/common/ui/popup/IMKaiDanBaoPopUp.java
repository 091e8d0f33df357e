/*
 * Shows a full-screen bottom popup inside the current activity, filled from a KandanbaoTipsEntity,
 * which offers a purchase action or can be dismissed. The constructor inflates the layout and
 * looks up every view through initViews. show() then closes any popup already on screen, checks
 * that the current activity can host a window, wires the close button, binds the entity, displays
 * and animates the panel, and sends a request carrying the uid. A static reference holds the popup
 * being shown, and dismiss() clears it. Tapping either purchase layout calls the ConfirmCallBack
 * before the popup closes.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.KandanbaoTipsEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

public class IMKaiDanBaoPopUp extends PopupWindow {

    /**
     * Holds the popup that show() last displayed, so the next show() can close it first and at
     * most one is normally visible.
     */
    @Nullable
    private static IMKaiDanBaoPopUp currentPopUp;
    /**
     * Only one of the first two layouts is visible at a time, chosen by the entity's type in
     * bindEntity.
     */
    private LinearLayout primaryButtonLayout,
            secondaryButtonLayout,
            containerLayout;
    private TextView titleText,
            message1Text,
            message2Text,
            buttonNameText,
            buttonContentText,
            bottomButtonNameText;
    private ImageView closeImage;
    private RelativeLayout rootLayout;
    private Context context;
    private View contentView;
    /**
     * Optional listener for the close image; when null, show() installs a default listener that
     * just dismisses.
     */
    private View.OnClickListener clickListener;
    private FirstNameImageView portraitImage;
    /**
     * May be null; both purchase layouts check it before calling it.
     */
    private ConfirmCallBack confirmCallBack;

    public IMKaiDanBaoPopUp(Context context, ConfirmCallBack confirmCallBack) {
        // Sized to the full screen width and height and not focusable, so the transparent content
        // view covers the screen and can take outside taps itself.
        super(View.inflate(context, R.layout.layout_im_kaidanbao_pop_up, null), DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        // Let the popup be laid out over the whole screen
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/IMKaiDanBaoPopUp");
            e.printStackTrace();
        }
        this.confirmCallBack = confirmCallBack;
        // Must run here so every view field is set before show() calls bindEntity.
        initViews();
    }

    /**
     * Fills the views from the entity and installs the click listeners; it runs on every show(),
     * so listeners and texts are replaced each time.
     */
    private void bindEntity(KandanbaoTipsEntity kandanbaoTipsEntity) {
        // An empty or null title falls back to a fixed default. Empty messages keep whatever text
        // the views already had.
        titleText.setText(!TextUtils.isEmpty(kandanbaoTipsEntity.title) ? Html.fromHtml(kandanbaoTipsEntity.title) : "发起交易申请");
        if (!TextUtils.isEmpty(kandanbaoTipsEntity.msg1)) {
            message1Text.setText(Html.fromHtml(kandanbaoTipsEntity.msg1));
        }
        if (!TextUtils.isEmpty(kandanbaoTipsEntity.msg2)) {
            message2Text.setText(Html.fromHtml(kandanbaoTipsEntity.msg2));
        }
        if (!TextUtils.isEmpty(kandanbaoTipsEntity.msg2)) {
            message2Text.setText(Html.fromHtml(kandanbaoTipsEntity.msg2));
        }
        // Type 1 shows the primary layout and type 2 the secondary one. Any other value hides
        // both, which leaves no purchase button.
        primaryButtonLayout.setVisibility(kandanbaoTipsEntity.type == 1 ? View.VISIBLE : View.GONE);
        secondaryButtonLayout.setVisibility(kandanbaoTipsEntity.type == 2 ? View.VISIBLE : View.GONE);
        // For example, type 1 gives root background3, container background2 and a left padding of
        // px_24. Type 2 gives background1, no container background (resource 0) and a left padding
        // of px_8.
        rootLayout.setBackgroundResource(kandanbaoTipsEntity.type == 1 ? R.drawable.im_kaidanbao_popup_background3 : R.drawable.im_kaidanbao_popup_background1);
        containerLayout.setBackgroundResource(kandanbaoTipsEntity.type == 1 ? R.drawable.im_kaidanbao_popup_background2 : 0);
        containerLayout.setPadding(kandanbaoTipsEntity.type == 1 ? context.getResources().getDimensionPixelOffset(R.dimen.px_24) :
                        context.getResources().getDimensionPixelOffset(R.dimen.px_8),
                context.getResources().getDimensionPixelOffset(R.dimen.px_30),
                context.getResources().getDimensionPixelOffset(R.dimen.px_24),
                context.getResources().getDimensionPixelOffset(R.dimen.px_18));
        // Both button labels share the same buttonName, with the same fallback text.
        buttonNameText.setText(!TextUtils.isEmpty(kandanbaoTipsEntity.buttonName) ? kandanbaoTipsEntity.buttonName : "支持在线交易");
        bottomButtonNameText.setText(!TextUtils.isEmpty(kandanbaoTipsEntity.buttonName) ? kandanbaoTipsEntity.buttonName : "支持在线交易");
        buttonContentText.setText(!TextUtils.isEmpty(kandanbaoTipsEntity.buttonContent) ? kandanbaoTipsEntity.buttonContent : "已支持在线交易，请放心下单");
        // Without a portrait URL, a default drawable is set as the background instead of loading
        // an image.
        if (!TextUtils.isEmpty(kandanbaoTipsEntity.portrait)) {
            ImageLoadManager.loadImage(context, kandanbaoTipsEntity.portrait, portraitImage);
        } else {
            portraitImage.setBackgroundResource(R.drawable.defaultsupplier);
        }
        primaryButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard is keyed by this anonymous listener's own hashCode,
                // so repeated taps within its window are dropped.
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/IMKaiDanBaoPopUp$1");
                StatServiceUtil.trackEventWithValidation("im_kaidanbao_pop", "function", "点击下单按钮");
                // The callback runs before dismiss(), so it sees the popup still showing.
                if (confirmCallBack != null) {
                    confirmCallBack.confirm();
                }
                IMKaiDanBaoPopUp.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        secondaryButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/IMKaiDanBaoPopUp$2");
                StatServiceUtil.trackEventWithValidation("im_kaidanbao_pop", "function", "点击下单按钮");
                if (confirmCallBack != null) {
                    confirmCallBack.confirm();
                }
                IMKaiDanBaoPopUp.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A tap anywhere on the content view outside the swallowing root panel closes the popup
        // without confirming.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/IMKaiDanBaoPopUp$3");
                IMKaiDanBaoPopUp.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Caches every child view from the inflated content. The returned view is the same one stored
     * in contentView.
     */
    private View initViews() {
        contentView = getContentView();
        primaryButtonLayout = (LinearLayout) contentView.findViewById(R.id.ll_purchase);
        secondaryButtonLayout = (LinearLayout) contentView.findViewById(R.id.ll_purchase_normal);
        containerLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        message1Text = (TextView) contentView.findViewById(R.id.tv_msg1);
        message2Text = (TextView) contentView.findViewById(R.id.tv_msg2);
        buttonNameText = (TextView) contentView.findViewById(R.id.tv_name);
        buttonContentText = (TextView) contentView.findViewById(R.id.tv_tips);
        bottomButtonNameText = (TextView) contentView.findViewById(R.id.tv_purchase_normal);
        closeImage = (ImageView) contentView.findViewById(R.id.iv_cancel);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        portraitImage = (FirstNameImageView) contentView.findViewById(R.id.civ_portrait);
        return contentView;
    }


    @Override
    public void dismiss() {
        // Clearing the static reference lets the next show() skip dismissing a popup that is
        // already closed.
        super.dismiss();
        currentPopUp = null;
    }


    /**
     * Must be called before show() to take effect, because show() reads clickListener when wiring
     * the close image. Returns this for chaining.
     */
    public IMKaiDanBaoPopUp setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        return this;
    }

    public IMKaiDanBaoPopUp show(final long uid, KandanbaoTipsEntity entity) {
        // Any previously shown popup is dismissed even if this call then returns early below.
        if (currentPopUp != null && currentPopUp.isShowing())
            currentPopUp.dismiss();
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // With no current activity, an inactive window or a destroyed activity, nothing is shown
        // and no request is sent.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        if (clickListener == null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/IMKaiDanBaoPopUp$4");
                    IMKaiDanBaoPopUp.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            closeImage.setOnClickListener(clickListener);
        }
        // Binding happens after the activity checks, so an early return leaves the views
        // unchanged.
        bindEntity(entity);
        // Swallow clicks on the panel so they don't reach the dismissing content view
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/IMKaiDanBaoPopUp$5");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Set before showing, so it is already recorded if showAtLocation throws.
        currentPopUp = this;
        try {
            // Anchored at the bottom of the activity's decor view. Since the popup is
            // screen-sized, it fills the window.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // The bottom-slide animation runs on the panel only, while the full-screen backdrop
            // appears at once.
            update();
            StatServiceUtil.trackEventWithValidation("im_kaidanbao_pop", "function", "聊天开单宝弹窗弹出");
            rootLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ym_i_im_chat_up));
            // Sends a request with the uid after the popup is displayed. The response is ignored
            // and the page comes from the current support page.
            API.fetchInPage(new UserInfoApi.cancelKaiDanBaoPopUpRequest(uid), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YmtResponse result) {

                }
            }, YMTSupportApp.getInstance().getCurrentPage());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/IMKaiDanBaoPopUp");
        }
        return this;
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Implemented by callers that need to react when either purchase layout is tapped.
     */
    public interface ConfirmCallBack {
        void confirm();
    }
}
