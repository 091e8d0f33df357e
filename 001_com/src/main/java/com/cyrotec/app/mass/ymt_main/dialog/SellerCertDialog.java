/*
 * Shows a seller-certification popup filled from a PopupResult: title, display name, role, an
 * optional bottom image, and an avatar. The avatar is either loaded from a URL or rendered by
 * setFirstName from the display name. onCreate sizes the window to full width and sets the content
 * view; then initViews finds the views and sets listeners, and bindPopupData fills them, an order
 * the lookups depend on. Tapping the target area notifies the confirm listener and, when targetUrl
 * is set, jumps there and dismisses. show and dismiss report visibility to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 卖家认证弹窗
 */
@NBSInstrumented
public class SellerCertDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private OnConfirmListener confirmListener;
    private LinearLayout targetLayout;
    private ImageView bottomImage;
    private FirstNameImageView avatarImage;
    private TextView titleText, displayNameText, roleText;

    /**
     * This may be null. In that case bindPopupData leaves the layout's default content, and a
     * target tap only notifies the listener.
     */
    private PopupResult popupResult;

    public SellerCertDialog(@NonNull Context context,PopupResult popupResult) {
        super(context, R.style.bottomdialog);
        this.context = context;
        this.popupResult = popupResult;
    }

    /**
     * This needs setContentView to have run, because findViewById searches the content view. The
     * close icon gets its own handler, which skips the double-tap check.
     */
    private void initViews() {
        targetLayout = findViewById(R.id.target_layout);
        targetLayout.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        displayNameText = findViewById(2131300151);
        roleText = findViewById(R.id.tv_certify);
        avatarImage = findViewById(R.id.iv_avatar);
        bottomImage = findViewById(R.id.iv_bottom);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    private void bindPopupData() {
        if (popupResult != null) {
            // Each text field is set only when its value is non-empty, so an empty value keeps
            // whatever text the layout defines.
            if (!TextUtils.isEmpty(popupResult.title)){
                titleText.setText(popupResult.title);
            }
            if (!TextUtils.isEmpty(popupResult.displayName)) {
                displayNameText.setText(popupResult.displayName);
            }
            if (!TextUtils.isEmpty(popupResult.role)) {
                roleText.setText(popupResult.role);
            }
            // The bottom image is shown only when it has a URL and is set to GONE otherwise, so it
            // takes no layout space.
            if (!TextUtils.isEmpty(popupResult.bottomImg)) {
                bottomImage.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(context, popupResult.bottomImg, bottomImage);
            } else {
                bottomImage.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(popupResult.userAvatar)) {
                // PicUtil rewrites the avatar URL for a square of px_88 on each side, and the
                // loaded drawable arrives through setAvatarDrawable.
                int size = SizeUtil.px(R.dimen.px_88);
                ImageLoadManager.loadDrawable(context, PicUtil.PicUrlParse(popupResult.userAvatar, size, size), this::setAvatarDrawable);
            } else {
                if (!TextUtils.isEmpty(popupResult.displayName)) {
                    // With no avatar URL, the display name is passed with two fixed ARGB colours
                    // and bold type. With no display name either, an empty name is set.
                    avatarImage.setFirstName(popupResult.displayName, 0xff527aff, 0xffecf0ff, Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    avatarImage.setFirstName("");
                }
            }
        }
    }

    private void setAvatarDrawable(Drawable drawable){
        avatarImage.setImageDrawable(drawable);
    }

    /**
     * Dismisses without the double-tap guard or the log call that onClick uses.
     */
    private void onCloseClicked(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public void setOnConfirmListener(@Nullable OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Only target_layout does anything here; other ids pass through with just the instrumentation
     * calls. The listener is called even when there is no targetUrl, but in that case the dialog
     * stays open.
     */
    @Override
    public void onClick(View view) {
        if(XClickUtil.isFastDoubleClick(hashCode(),view)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/SellerCertDialog");
        if (view.getId() == R.id.target_layout) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupResult != null && !TextUtils.isEmpty(popupResult.targetUrl)) {
                PluginWorkHelper.jump(popupResult.targetUrl);
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no window, the sizing step is skipped.
        if (getWindow() != null) {
            Window window = getWindow();
            View v = window.getDecorView();
            // Zero decor padding together with MATCH_PARENT width makes the content span the full
            // width of the window.
            v.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.deleget_popup_seller_cert,null);
        setContentView(contentView);
        // Touches outside the dialog do not dismiss it. The close icon and a target tap with a
        // targetUrl both do.
        setCanceledOnTouchOutside(false);
        initViews();
        bindPopupData();
    }

    @Override
    public void show() {
        // Visibility is reported after the window is shown, matching the order in dismiss.
        super.show();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }
}
