/*
 * Shows a full-screen, centred popup that presents a video-promotion message built from a
 * PopupResult: an optional cover image, HTML title, description, product and location line, a
 * countdown, and a button labelled from the first link. showWithResult first dismisses whatever
 * popup the shared static currentPopup points to. It then binds the result and shows this popup
 * over the current activity's decor view, but only if that activity's window is active and not
 * destroyed. Close, button and cover taps dismiss the popup; button and cover taps also follow the
 * first link when its action is 2, and every accepted tap records a statistics event.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CountDownView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class SellerVideoUpHotPopup extends PopupWindow {
    private final Context context;
    /**
     * Shared by every instance: it holds the popup last passed to showAt and is cleared by both
     * dismiss and the dismiss listener. showWithResult uses it to close a still-visible earlier
     * popup before showing a new one.
     */
    @Nullable
    @SuppressLint("StaticFieldLeak")
    private static SellerVideoUpHotPopup currentPopup;


    private RoundCornerImageView coverImage;
    private RoundCornerImageView sideImage;
    private TextView titleText;
    private TextView contentText;
    private TextView productText;
    private TextView bottomButton;
    private CountDownView countDownView;
    private ImageView closeButton;

    public SellerVideoUpHotPopup(Context context) {
        // Inflates the layout with no parent and sizes the window to match the parent in both
        // directions; the final false makes the popup non-focusable.
        super(LayoutInflater.from(context).inflate(R.layout.widget_seller_video_hot_item_view, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        this.context = context;

        // Turns on PopupWindow's private mLayoutInScreen flag through reflection. If the field is
        // absent or not accessible, the error is logged and construction carries on with the
        // default layout behaviour.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerVideoUpHotPopup");
            e.printStackTrace();
        }

        initViews();
        // The listener runs on every dismissal of the window, so currentPopup is cleared even when
        // the window closes without going through the overridden dismiss.
        setOnDismissListener(SellerVideoUpHotPopup::clearCurrent);

    }

    /**
     * Looks up the views once from the inflated layout; bindData and the click listeners
     * dereference them, so the layout must contain every id used here. Both images get the same
     * corner radius from px_16.
     */
    private void initViews() {
        View contentView = getContentView();
        titleText = contentView.findViewById(R.id.tv_title);
        bottomButton = contentView.findViewById(R.id.bt_sure);
        closeButton = contentView.findViewById(R.id.iv_close);
        contentText = contentView.findViewById(R.id.tv_video_desc);
        productText = contentView.findViewById(R.id.tv_product_location);
        coverImage = contentView.findViewById(R.id.iv_cover);
        sideImage = contentView.findViewById(R.id.iv_side);
        coverImage.setCornerRadius(SizeUtil.px(R.dimen.px_16));
        sideImage.setCornerRadius(SizeUtil.px(R.dimen.px_16));
        countDownView = contentView.findViewById(R.id.timmerView);
    }

    /**
     * Only the first link is considered, and it navigates only when its action equals 2; the popup
     * is dismissed in every case. For example, an empty links list, or a first link with action 1,
     * just closes the popup.
     */
    private void handleLinkClick(PopupResult result) {
        if (!ListUtil.isEmpty(result.links)) {
            CommonPopupEntity.PopPayloadLinkEntity link = result.links.get(0);
            if (link.action == 2) {
                PluginWorkHelper.jump(link.target_url);
            }
        }
        dismiss();
    }

    private static void clearCurrent() {
        currentPopup = null;
    }

    /**
     * Resolves a dimension resource id from its field name in R.dimen by reflection; the field is
     * static, so the object passed to getInt is ignored. A name with no matching field is logged
     * and yields 1 instead of throwing.
     */
    public int getDimenId(String dimenName) {
        try {
            Field field = R.dimen.class.getField(dimenName);
            return field.getInt(dimenName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerVideoUpHotPopup");
        }
        return 1;
    }

    /**
     * Each optional text field is rendered as HTML when non-empty and hidden (GONE) otherwise, so
     * a previous binding's text never shows through. A null result leaves all views and listeners
     * untouched. The listeners capture this result, so later taps act on the data bound here.
     */
    public void bindData(final PopupResult result) {

        if (result != null) {


            if (!TextUtils.isEmpty(result.img)) {
                ImageLoadManager.loadImage(context,result.img,coverImage);
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(result.title)) {

                titleText.setText(Html.fromHtml(result.title));
                titleText.setVisibility(View.VISIBLE);
            }else {
                titleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.content)) {

                contentText.setText(Html.fromHtml(result.content));
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(result.productAndLocation)){
                productText.setText(Html.fromHtml(result.productAndLocation));
                productText.setVisibility(View.VISIBLE);

            }else {
                productText.setVisibility(View.GONE);
            }

            // The button text comes from the first link, which is the same link that
            // handleLinkClick later follows.
            if (!ListUtil.isEmpty(result.links)) {
                bottomButton.setText(result.links.get(0).text);
                bottomButton.setVisibility(View.VISIBLE);
            } else {
                bottomButton.setVisibility(View.GONE);

            }

            // The countdown appears only for a positive time, using style 3 and a no-op change
            // callback; a time of 0 or below hides it.
            if (result.time > 0) {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.setStyle(3);
                countDownView.setCurrent(result.time, new CountDownView.IOnCountDownTimeChanged() {
                    @Override
                    public void onCountDownTimeChanged(long elapses) {
                    }
                });
            } else {
                countDownView.setVisibility(View.GONE);
            }
            // Inside these anonymous listeners hashCode() is the listener's own, so XClickUtil
            // tracks fast repeats per listener. A rejected repeat returns before any logging,
            // dismissal or tracking happens.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerVideoUpHotPopup$2");
                    dismiss();
                    StatServiceUtil.trackEvent("视频上热门", "function", "关闭按钮");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The bottom button and the cover image share handleLinkClick, so both follow the same
            // first link and both dismiss the popup.
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerVideoUpHotPopup$3");
                    handleLinkClick(result);
                    StatServiceUtil.trackEvent("视频上热门", "function", "底部按钮");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerVideoUpHotPopup$4");
                    handleLinkClick(result);
                    StatServiceUtil.trackEvent("视频上热门", "function", "图片按钮");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }


    }

    /**
     * Clears the shared reference after the window closes, so a later showWithResult does not try
     * to dismiss this popup again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
    }

    /**
     * Order matters: any visible earlier popup is dismissed first, then views are bound before
     * showing so the popup appears already filled. If no usable activity exists, nothing is bound
     * or shown, yet this instance is still returned.
     */
    public SellerVideoUpHotPopup showWithResult(PopupResult result) {
        // 避免同时显示多个弹窗
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showAt(activity);
        }

        return this;
    }




    /**
     * Records this instance as currentPopup before showing it centred on the decor view.
     * Exceptions thrown while showing are logged rather than propagated.
     */
    public void showAt(Activity activity) {
        currentPopup = this;
        try {
            showAtLocation(
                    activity.getWindow().getDecorView(),
                    Gravity.CENTER,
                    0,
                    0
            );
            // Applies the current popup attributes to the window that was just shown.
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerVideoUpHotPopup");
        }
    }
}
