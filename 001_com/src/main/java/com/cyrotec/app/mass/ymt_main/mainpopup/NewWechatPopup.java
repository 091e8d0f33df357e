/*
 * Shows a full-screen card popup built from a PopupResult. show() first closes any instance still
 * held in the shared static slot, then checks that the current activity can host a window, fills
 * the views with bindData() and centres the window over the activity's decor view. The static
 * currentPopup is set when the window is shown and cleared by dismiss() and by the dismiss
 * listener. Tapping the button or the QR code opens targetUrl and closes the card; the close icon
 * and the background only close it, and each of these actions records an analytics event.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 新微信名片弹窗：展示用户名片与二维码，点击按钮或二维码跳转
 */
@NBSInstrumented
public class NewWechatPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Holds the instance currently on screen so a later show() can close it first. It is a static
     * reference to a window that keeps views and their context, hence the lint suppression, and it
     * is reset to null on each dismissal.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static NewWechatPopup currentPopup;
    private TextView messageView;
    private ImageView bannerImage;
    private TextView nameView;
    private ImageView tagImage;
    private TextView productsView;
    private CommonRoundImageView qrCodeImage;
    private FirstNameImageView avatarImage;
    private TextView buttonView;
    private View contentArea;
    /**
     * Link opened by the button and the QR code, copied from the last bound PopupResult; it may be
     * null.
     */
    private String targetUrl;

    public NewWechatPopup(Context context) {
        // The two MATCH_PARENT sizes make the window fill the screen, and the final false leaves
        // it unfocusable, so it does not take key focus from the activity.
        super(View.inflate(context, R.layout.ymt_main_layout_new_wechat_popup, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        setClippingEnabled(true);
        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
        // in full-screen coordinates. If the field cannot be found or written, the error is logged
        // and construction continues.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/NewWechatPopup");
            e.printStackTrace();
        }

        initViews();

        // Clears the static slot whenever the window reports that it has closed.
        setOnDismissListener(NewWechatPopup::clearInstance);
    }

    private void initViews() {
        View contentView = getContentView();

        View background = contentView.findViewById(R.id.right_close_layout);

        // The card container gets this listener too, but onClick matches no branch for its id, so
        // a tap on the card is only logged.
        contentArea = contentView.findViewById(R.id.card_container);

        messageView = contentView.findViewById(R.id.tv_message);
        bannerImage = contentView.findViewById(R.id.tv_subtitle);

        nameView = contentView.findViewById(R.id.tv_name);
        tagImage = contentView.findViewById(R.id.iv_tag);

        productsView = contentView.findViewById(R.id.tv_products);
        qrCodeImage = contentView.findViewById(R.id.iv_qr_code);

        avatarImage = contentView.findViewById(R.id.iv_avatar);
        avatarImage.setmHeaderNormal(avatarImage.getContext().getResources().getDimensionPixelSize(R.dimen.px_8));

        // The QR code view gets px_16 corner radii on all corners; the avatar's header size also
        // comes from a dimension resource.
        qrCodeImage.setRoundCircle(qrCodeImage.getContext().getResources().getDimensionPixelSize(R.dimen.px_16), qrCodeImage.getContext().getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_ALL);

        buttonView = contentView.findViewById(R.id.tv_button);

        buttonView.setOnClickListener(this);
        contentArea.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        background.setOnClickListener(this);
    }

    private static void clearInstance() {
        currentPopup = null;
    }

    @SuppressLint("SetTextI18n")
    public void bindData(PopupResult data) {
        // Null data leaves every view unchanged. Each field below is applied only when non-null,
        // so a missing value keeps whatever the layout or an earlier bind put there.
        if (data == null) {
            return;
        }

        if (data.uploadMsg != null) {
            messageView.setText(Html.fromHtml(data.uploadMsg));
        }

        if (data.subTitle != null) {
            // subTitle is treated as an image URL and loaded into the banner view.
            ImageLoadManager.loadImage(bannerImage.getContext(), data.subTitle, bannerImage);
        }

        if (data.userName != null) {
            nameView.setText(data.userName);
            // The same user name feeds both the name text and the avatar view's first name.
            avatarImage.setFirstName(data.userName);
        }

        if (data.avatar != null) {
            // The avatar URL is passed through PicUtil.forcePicUrl4Scale with 200 by 200 before it
            // is loaded.
            ImageLoadManager.loadImage(avatarImage.getContext(), PicUtil.forcePicUrl4Scale(data.avatar, 200, 200), avatarImage);
        }
        if (data.tagPic != null) {
            ImageLoadManager.loadImage(tagImage.getContext(), data.tagPic, tagImage);
        }

        if (data.products != null) {
            productsView.setText(StringUtil.getCategory(data.products));
        }

        if (data.qrCodePic != null) {
            // The QR image is loaded with px_24 rounded corners on every corner.
            ImageLoadManager.loadCornerImage(qrCodeImage.getContext(), data.qrCodePic, qrCodeImage, qrCodeImage.getContext().getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.ALL);
        }
        if (data.buttonMsg != null) {
            buttonView.setText(data.buttonMsg);
        }

        // Assigned even when null, so a rebind never keeps an earlier link.
        targetUrl = data.targetUrl;
    }

    @Override
    public void dismiss() {
        // After the window closes, the slot is cleared and MainPagePopupManager is told that no
        // popup is visible.
        super.dismiss();
        currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public NewWechatPopup show(PopupResult data) {
        // Keeps one card on screen: an older instance that is still showing is dismissed first,
        // which also resets the slot.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // The window attaches to the current activity, so it is only shown while that activity's
        // window is active and the activity is not destroyed. Otherwise nothing is bound or shown,
        // and this instance is still returned.
        if (activity != null
                && activity.getWindow().isActive()
                && !activity.isDestroyed()) {
            bindData(data);
            showAtCenter(activity);
            // The exposure event is recorded only when non-null data was bound.
            if (data != null) {
                ShowServiceUtil.trackEventWithFunction("新微信名片", "弹窗弹出");
            }
        }

        return this;
    }

    public void showAtCenter(Activity activity) {
        // The slot points at this instance before showAtLocation runs, and stays set even if
        // showing throws; such a failure is only logged.
        currentPopup = this;

        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/NewWechatPopup");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that XClickUtil reports as rapid repeats for this popup and view are dropped before
        // any tracking.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/NewWechatPopup");
        int id = v.getId();
        // The button and the QR code share the jump branch. The close icon and the background both
        // dismiss but log different events, and any other id falls through with no action.
        if (id != R.id.tv_button && id != R.id.iv_qr_code) {
            if (id == R.id.iv_close) {
                dismiss();
                StatServiceUtil.trackEventWithValidation("新微信名片", "function", "点击关闭按钮");
            } else if (id == R.id.right_close_layout) {
                dismiss();
                StatServiceUtil.trackEventWithValidation("新微信名片", "function", "点击背景");
            }
        } else {
            // Uses targetUrl from the last bindData call, and jumps before the window is
            // dismissed.
            PluginWorkHelper.jump(targetUrl);
            dismiss();
            StatServiceUtil.trackEventWithValidation("新微信名片", "function", "点击底部按钮");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
