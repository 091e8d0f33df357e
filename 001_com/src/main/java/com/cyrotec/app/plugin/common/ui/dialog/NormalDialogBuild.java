/*
 * Builds and shows a centered modal dialog from an inflated layout, configured through chained
 * setters that each return the same instance. Text setters write straight into the views, while
 * the show* methods only flip boolean flags that applyVisibility turns into view visibility when
 * show or showCustom runs. Every button click passes a fast-double-click guard, calls the
 * registered listeners and then dismisses. The wrapped DialogPlus is created on the first show and
 * reused afterwards, and PopupTaskManager is told when the dialog starts showing and when it is
 * dismissed.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import rx.functions.Action1;

/**
 * Holds view references looked up once in initView. Callers set text and flags, then finish with
 * show, showCustom or setTopImage, which also ends in show.
 */
public class NormalDialogBuild extends BaseDialog {
    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;
    private RelativeLayout bottomButtonsLayout;
    private TextView topButton;
    private TextView bottomButton;
    private LinearLayout bottomLinkLayout;
    private TextView bottomLinkView;
    private LinearLayout cancelImageLayout;
    private CommonRoundImageView topImage;
    private ImageView midImage;
    private ImageView closeIcon;
    private LinearLayout contentLayout;
    private LinearLayout topImageContentLayout;
    private CircleImageView circleImage;
    private TextView topImageTextView;

    /**
     * Listeners are optional and each click handler checks for null before calling one. The
     * DialogInterface variants receive this builder and the clicked view's id, so one listener can
     * tell, for example, the top button from the confirm button.
     */
    @Nullable
    private DialogInterface.OnClickListener cancelDialogListener;
    @Nullable
    private DialogInterface.OnClickListener confirmDialogListener;
    @Nullable
    private View.OnClickListener cancelListener;
    @Nullable
    private View.OnClickListener confirmListener;
    @Nullable
    private DialogInterface.OnClickListener bottomLinkListener;
    @Nullable
    private View.OnClickListener cancelImageListener;
    @Nullable
    private DialogInterface.OnClickListener cancelImageDialogListener;

    @Nullable
    private OnDismissListener onDismissListener;

    @Nullable
    private OnImageLoadCompletedListener imageLoadCompletedListener;

    /**
     * These flags are read only by applyVisibility, so a change takes effect at the next show or
     * showCustom. verticalButtons starts true, so with no show* call the top button is shown and
     * the horizontal button pair is hidden.
     */
    private boolean subTitleVisible = false;
    private boolean contentVisible = false;
    private boolean horizontalButtons = false;
    private boolean bottomButtonVisible = false;
    private boolean verticalButtons = true;
    private boolean bottomLinkVisible = false;
    private boolean cancelImageVisible = false;
    private boolean topImageVisible = false;
    private boolean midImageVisible = false;
    private RelativeLayout dialogRootLayout;
    private int imageRadius = 0;
    private View dialogView;

    /**
     * Null until the first show; dismiss does nothing while it is null.
     */
    @Nullable
    private DialogPlus dialog;
    /**
     * Configured in the constructor, but create is called only on the first show, so builder
     * settings changed after that do not reach the existing dialog.
     */
    private DialogPlus.Builder dialogBuilder;
    private Context context;

    public NormalDialogBuild(Context context){
        super(context);
        if(context == null){
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        // Inflated without a parent; the same view is handed to DialogPlus as its content holder
        // below.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        initView();
        // The showing callback reports true and the dismiss callback reports false to
        // PopupTaskManager; on dismiss the caller's listener runs after that report.
        dialogBuilder = new DialogPlus.Builder(context).setOnDismissListener(new DialogPlus.OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                //消息队列当前的对话框消失时刷新
                PopupTaskManager.getInstance().onStatChanged(false);
                if (NormalDialogBuild.this.onDismissListener != null){
                    NormalDialogBuild.this.onDismissListener.onDismiss();
                }
            }
        }).setOnShowingListener(new DialogPlus.OnShowingListener() {
            @Override
            public void onShowing(DialogPlus dialog) {
                PopupTaskManager.getInstance().onStatChanged(true);
            }
        }).setBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(false)
                .setContentHolder(new DialogPlus.ViewHolder(dialogView));
    }

    /**
     * Must run before any setter, because every setter writes through the view fields assigned
     * here; the constructor calls it right after inflating.
     */
    private void initView() {
        titleView = dialogView.findViewById(R.id.tv_title);
        subTitleView = dialogView.findViewById(R.id.tv_sub_title);
        contentView = dialogView.findViewById(R.id.tv_content);
        // Lets the content text scroll inside its own bounds when it is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton = dialogView.findViewById(R.id.btn_cancel);
        confirmButton = dialogView.findViewById(R.id.btn_confirm);
        bottomButtonsLayout = dialogView.findViewById(R.id.bottom_buttons_layout);
        topButton = dialogView.findViewById(R.id.btn_top);
        bottomButton = dialogView.findViewById(R.id.btn_bottom);
        bottomLinkLayout = dialogView.findViewById(R.id.bottom_link_layout);
        bottomLinkView = dialogView.findViewById(R.id.tv_bottom_link);
        cancelImageLayout = dialogView.findViewById(R.id.layout_cancel);
        topImage = dialogView.findViewById(R.id.img_top);
        midImage = dialogView.findViewById(R.id.mid_img);
        contentLayout = dialogView.findViewById(R.id.content_view);
        closeIcon = dialogView.findViewById(R.id.img_close);
        topImageContentLayout = dialogView.findViewById(R.id.top_img_wrapper);
        circleImage = dialogView.findViewById(R.id.top_circle_img);
        topImageTextView = dialogView.findViewById(R.id.top_img_text_view);
        dialogRootLayout = dialogView.findViewById(R.id.root_layout);

        imageRadius = context.getResources().getDimensionPixelSize(R.dimen.px_24);

        cancelImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unqualified hashCode here is the anonymous listener's own, so each button's
                // guard is keyed separately; a rapid repeat click returns before any callback or
                // dismiss.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalDialogBuild$3");
                // For the close image the view listener runs before the dialog listener, the
                // reverse of the order used by the cancel and confirm buttons.
                if (cancelImageListener != null){
                    cancelImageListener.onClick(v);
                }
                if (cancelImageDialogListener != null){
                    cancelImageDialogListener.onClick(NormalDialogBuild.this, v.getId());
                }
                // Dismiss runs after the callbacks, so listeners still see the dialog open.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalDialogBuild$4");
                // The cancel button and the bottom button share cancelDialogListener and
                // cancelListener; only the id passed along tells them apart.
                if (cancelDialogListener != null){
                    cancelDialogListener.onClick(NormalDialogBuild.this, v.getId());
                }
                if (cancelListener != null){
                    cancelListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalDialogBuild$5");
                // The confirm button and the top button share the confirm listeners, so both
                // layouts report a confirm through the same callbacks.
                if (confirmDialogListener != null){
                    confirmDialogListener.onClick(NormalDialogBuild.this, v.getId());
                }
                if (confirmListener != null){
                    confirmListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalDialogBuild$6");
                // Same confirm callbacks as the horizontal confirm button, in the same order.
                if (confirmDialogListener != null){
                    confirmDialogListener.onClick(NormalDialogBuild.this, v.getId());
                }
                if (confirmListener != null){
                    confirmListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalDialogBuild$7");
                // Same cancel callbacks as the horizontal cancel button, in the same order.
                if (cancelDialogListener != null){
                    cancelDialogListener.onClick(NormalDialogBuild.this, v.getId());
                }
                if (cancelListener != null){
                    cancelListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bottomLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalDialogBuild$8");
                // The link has only a DialogInterface listener; dismiss runs whether or not one is
                // set.
                if (bottomLinkListener != null){
                    bottomLinkListener.onClick(NormalDialogBuild.this, v.getId());
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Success path of the asynchronous load started in setTopImage: the bitmap is set, the dialog
     * is shown, and only then is the image-load listener notified.
     */
    private void onTopImageLoaded(Bitmap bitmap) {
        topImage.setImageBitmap(bitmap);
        show();
        if (imageLoadCompletedListener != null) {
            imageLoadCompletedListener.imageLoadCompleted();
        }
    }

    /**
     * Turns the flags into visibility. The vertical block runs last, so when verticalButtons is
     * false it hides the bottom button even if bottomButtonVisible is true. Example:
     * showHorizontalButton() gives horizontal=true, vertical=false, so the button pair shows and
     * the link, top and bottom buttons are gone; showBottomButton() gives horizontal=false,
     * vertical=true, so the top and bottom buttons show and the link follows bottomLinkVisible.
     */
    private void applyVisibility(){
        if (subTitleVisible){
            subTitleView.setVisibility(View.VISIBLE);
        }else{
            subTitleView.setVisibility(View.GONE);
        }

        if (contentVisible){
            contentView.setVisibility(View.VISIBLE);
        }else{
            contentView.setVisibility(View.GONE);
        }

        if (bottomButtonVisible){
            bottomButton.setVisibility(View.VISIBLE);
        }else{
            bottomButton.setVisibility(View.GONE);
        }

        // The bottom link can appear only in vertical mode; horizontal mode hides it whatever
        // bottomLinkVisible says.
        if (horizontalButtons){
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            bottomLinkLayout.setVisibility(View.GONE);
        }else{
            if (bottomLinkVisible){
                bottomLinkLayout.setVisibility(View.VISIBLE);
            }else{
                bottomLinkLayout.setVisibility(View.GONE);
            }
            bottomButtonsLayout.setVisibility(View.GONE);
        }

        if (verticalButtons){
            topButton.setVisibility(View.VISIBLE);
        }else{
            topButton.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        }

        if (cancelImageVisible){
            cancelImageLayout.setVisibility(View.VISIBLE);
        }else{
            cancelImageLayout.setVisibility(View.GONE);
        }

        // The top image flag also drives the image wrapper and picks between the two content
        // background drawables.
        if (topImageVisible){
            topImage.setVisibility(View.VISIBLE);
            topImageContentLayout.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundResource(R.drawable.bg_content_round);
        }else{
            topImage.setVisibility(View.GONE);
            topImageContentLayout.setVisibility(View.GONE);
            contentLayout.setBackgroundResource(R.drawable.bg_content);
        }

        if (midImageVisible) {
            midImage.setVisibility(View.VISIBLE);
        }else {
            midImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one drawable to both confirm-style buttons; showCustom uses this instead of the
     * role-based backgrounds that show applies.
     */
    private void setButtonBackground(@DrawableRes int resId){
        topButton.setBackgroundResource(resId);
        confirmButton.setBackgroundResource(resId);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Exposed so callers can load into or restyle the image views directly.
     */
    public ImageView getMidImage() {
        return midImage;
    }

    public ImageView getTopImage() {
        return topImage;
    }

    /**
     * Takes a color resource id and forwards it to the builder; it only affects the dialog if
     * called before the first show.
     */
    public NormalDialogBuild setBackoundColor(int color){
        dialogBuilder.setBackgroundColorResourceId(color);
        return this;
    }

    /**
     * Null or empty text falls back to the default cancel label; only the bottom button changes.
     */
    public NormalDialogBuild setBottomButtonText(@Nullable String bottomButtonText){
        if (bottomButtonText == null || bottomButtonText.equals("")){
            bottomButtonText = "取消";
        }
        bottomButton.setText(bottomButtonText);
        return this;
    }

    /**
     * Non-empty text sets the link flag and the text; null or empty clears both. A set flag still
     * shows the link only in vertical mode.
     */
    public NormalDialogBuild setBottomLinkText(@Nullable String bottomLinkText){
        if (bottomLinkText != null && !bottomLinkText.equals("")){
            showBottomLink(true);
            bottomLinkView.setText(bottomLinkText);
        }else {
            showBottomLink(false);
            bottomLinkView.setText("");
        }
        return this;
    }

    /**
     * Any value other than true picks the buyer drawables. show calls this on every display, so it
     * replaces the top and confirm backgrounds set earlier by this method or showCustom.
     */
    public NormalDialogBuild setButtonColor(boolean isSeller){
        if(!isSeller){
            topButton.setBackgroundResource(R.drawable.bg_dialog_button_shape_buyer);
            confirmButton.setBackgroundResource(R.drawable.bg_dialog_button_shape_buyer);
        } else {
            topButton.setBackgroundResource(R.drawable.bg_dialog_button_shape);
            confirmButton.setBackgroundResource(R.drawable.bg_dialog_button_shape);
        }
        return this;
    }

    /**
     * Writes the label to both the horizontal cancel button and the vertical bottom button;
     * setLeftButtonText and setBottomButtonText each change only one of them.
     */
    public NormalDialogBuild setCancelText(@Nullable String cancelText){
        if (cancelText == null || cancelText.equals("")){
            cancelText = "取消";
        }
        cancelButton.setText(cancelText);
        bottomButton.setText(cancelText);   // 顶部样式的弹窗中上下按钮文案同时变化
        return this;
    }

    /**
     * Sets the size and image of the close icon for the given style.
     */
    public NormalDialogBuild setCloseIconStyle(int style) {
        // Style 207 gets the px_44 size and search close drawable, 215 the px_48 size and other
        // drawable, and any other value the px_23 size and default drawable; the mutated params
        // are reassigned so the icon lays out again.
        ViewGroup.LayoutParams  params = closeIcon.getLayoutParams();
        if (style == 207) {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.px_44);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.px_44);
            closeIcon.setLayoutParams(params);
            closeIcon.setImageResource(R.drawable.nav_close_dialog_search);
        } else if (style == 215) {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.px_48);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.px_48);
            closeIcon.setLayoutParams(params);
            closeIcon.setImageResource(R.drawable.close_dialog_other);
        } else {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.px_23);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.px_23);
            closeIcon.setLayoutParams(params);
            closeIcon.setImageResource(R.drawable.close_dialog_btn);
        }
        return this;
    }

    /**
     * Null or empty text falls back to the default confirm label, written to both the confirm
     * button and the top button.
     */
    public NormalDialogBuild setConfirmText(@Nullable String confirmText){
        if (confirmText == null || confirmText.equals("")){
            confirmText = "确定";
        }
        confirmButton.setText(confirmText);
        topButton.setText(confirmText);// 顶部样式的弹窗中上下按钮文案同时变化
        return this;
    }

    /**
     * Non-empty text is parsed as HTML and passed with the content view to HtmlLinkHandler. This
     * does not set contentVisible, so the text stays hidden unless showContent is also called;
     * null or empty clears the flag.
     */
    public NormalDialogBuild setContent(@Nullable String content){
        if (content != null && ! content.equals("")){
            Spanned spanned = Html.fromHtml(content);
            HtmlLinkHandler.fillHtmlLinkTextView(getContext(), contentView, spanned);
        }else{
            showContent(false);
        }
        return this;
    }

    /**
     * Changes only the horizontal cancel button, with the same default label fallback.
     */
    public NormalDialogBuild setLeftButtonText(@Nullable String leftButtonText){
        if (leftButtonText == null || leftButtonText.equals("")){
            leftButtonText = "取消";
        }
        cancelButton.setText(leftButtonText);
        return this;
    }

    /**
     * Loads only for a non-empty URL; the image still needs showMidImage to become visible.
     */
    public NormalDialogBuild setMidImage(String midImageUrl){
        if (midImage != null && !TextUtils.isEmpty(midImageUrl)) {
            ImageLoadManager.loadImage(context, midImageUrl, midImage);
        }

        return this;
    }

    /**
     * The listener setters only store references that the handlers read at click time, so they can
     * be set or replaced even after show.
     */
    public NormalDialogBuild setOnBottomLinkListener(@Nullable DialogInterface.OnClickListener bottomLinkListener){
        this.bottomLinkListener = bottomLinkListener;
        return this;
    }

    public NormalDialogBuild setOnCancelDialogClickListener(@Nullable DialogInterface.OnClickListener cancelDialogListener){
        this.cancelDialogListener = cancelDialogListener;
        return this;
    }

    public NormalDialogBuild setOnCancelImageClickListener(@Nullable View.OnClickListener cancelImageListener){
        this.cancelImageListener = cancelImageListener;
        return this;
    }

    public NormalDialogBuild setOnCancelImageDialogClickListener(@Nullable DialogInterface.OnClickListener cancelImageDialogListener){
        this.cancelImageDialogListener = cancelImageDialogListener;
        return this;
    }

    public NormalDialogBuild setOnCancelListener(@Nullable View.OnClickListener cancelListener){
        this.cancelListener = cancelListener;
        return this;
    }

    public NormalDialogBuild setOnConfirmDialogClickListener(@Nullable DialogInterface.OnClickListener confirmDialogListener){
        this.confirmDialogListener = confirmDialogListener;
        return this;
    }

    public NormalDialogBuild setOnConfirmListener(@Nullable View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Called on every dismiss, after PopupTaskManager has been told the dialog is gone.
     */
    public NormalDialogBuild setOnDismissListener(@Nullable OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Fires only after a successful top image load, and after the dialog has been shown.
     */
    public NormalDialogBuild setOnImageLoadCompletedListener(@Nullable OnImageLoadCompletedListener listener) {
        imageLoadCompletedListener = listener;
        return this;
    }

    /**
     * Changes only the horizontal confirm button, with the same default label fallback.
     */
    public NormalDialogBuild setRightButtonText(@Nullable String rightButtonText){
        if (rightButtonText == null || rightButtonText.equals("")){
            rightButtonText = "确定";
        }
        confirmButton.setText(rightButtonText);
        return this;
    }

    /**
     * Only style 215 changes anything; any other value returns untouched. The root layout's params
     * are cast to LinearLayout.LayoutParams, so root_layout must sit inside a LinearLayout or the
     * cast throws. Widths and heights are written into the existing param objects.
     */
    public NormalDialogBuild setStyle(int style) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dialogRootLayout.getLayoutParams();
        ViewGroup.LayoutParams leftBtnParams = cancelButton.getLayoutParams();
        ViewGroup.LayoutParams rightBtnParams = confirmButton.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (style == 215) {
            params.width = context.getResources().getDimensionPixelSize(R.dimen.px_570);
            // A later setTitleMargin call replaces this padding.
            contentLayout.setPadding(SizeUtil.px(R.dimen.px_40), SizeUtil.px(R.dimen.px_48), SizeUtil.px(R.dimen.px_40), SizeUtil.px(R.dimen.px_48));
            titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            ViewGroup.LayoutParams bottomParams = bottomButtonsLayout.getLayoutParams();

            bottomParams.width  = context.getResources().getDimensionPixelSize(R.dimen.px_490);
            bottomParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_88);

            layoutParams.width  = context.getResources().getDimensionPixelSize(R.dimen.px_570);
            leftBtnParams.width  = context.getResources().getDimensionPixelSize(R.dimen.px_237);
            leftBtnParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_88);
            rightBtnParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_237);
            rightBtnParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_88);
            cancelButton.setTextColor(context.getResources().getColor(R.color.color_333333));
            // setTextSize(float) takes sp, so the dimension resource is converted to sp first.
            cancelButton.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36));
            cancelButton.setTypeface(null, Typeface.BOLD);
            // This cancel button background is not touched by show, whose role-based colouring
            // only changes the top and confirm buttons.
            cancelButton.setBackgroundResource(R.drawable.bg_search_btn);

            confirmButton.setTextColor(context.getResources().getColor(R.color.white));
            confirmButton.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36));
            confirmButton.setTypeface(null, Typeface.BOLD);
        }
        return this;
    }

    /**
     * Non-empty text is rendered as HTML but does not set the subtitle flag; null or empty clears
     * it, so showSubTitle(true) is still needed.
     */
    public NormalDialogBuild setSubTitle(@Nullable String subTitle){
        if (subTitle != null && !subTitle.equals("")){
            subTitleView.setText(Html.fromHtml(subTitle));
        }else{
            showSubTitle(false);
        }
        return this;
    }

    /**
     * Unlike subtitle and content, title visibility is set on the view at once; null becomes an
     * empty string before the HTML parse.
     */
    public NormalDialogBuild setTitle(@Nullable String title){
        if (title != null && !title.equals("")){
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);
        }
        titleView.setText(Html.fromHtml(title == null ? "" : title));
        return this;
    }

    /**
     * Takes android.view.Gravity constants, as TextView.setGravity does.
     */
    public NormalDialogBuild setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        return this;
    }

    /**
     * marginTop is raw pixels for the top padding only; the other three sides are reset to px_48,
     * replacing any padding from setStyle.
     */
    public NormalDialogBuild setTitleMargin(int marginTop) {
        if (contentLayout != null) {
            contentLayout.setPadding(SizeUtil.px(R.dimen.px_48), marginTop, SizeUtil.px(R.dimen.px_48), SizeUtil.px(R.dimen.px_48));
        }
        return this;
    }

    /**
     * Changes only the vertical top button, with the default confirm label fallback.
     */
    public NormalDialogBuild setTopButtonText(@Nullable String topButtonText){
        if (topButtonText == null || topButtonText.equals("")){
            topButtonText = "确定";
        }
        topButton.setText(topButtonText);
        return this;
    }

    /**
     * Ends the chain by showing. With a non-empty URL the top corners are rounded by px_24 and the
     * bitmap is fetched asynchronously, and onTopImageLoaded calls show on arrival; otherwise show
     * runs at once. On a load error only the stack trace is printed, so neither show nor the
     * image-load listener runs.
     */
    public NormalDialogBuild setTopImage(final String topImageUrl){
        if (topImage != null && !TextUtils.isEmpty(topImageUrl)){
            topImage.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_24),context.getResources().getDimensionPixelSize(R.dimen.px_24), CommonRoundImageView.Type.TYPE_TOP);
            ImageLoadManager.loadBitmap(getContext(), PicUtil.PicUrl4Scale(topImageUrl, 810, 1050)).subscribe(bitmap -> onTopImageLoaded(bitmap), new Action1() {
                @Override
                public void call(Object o) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // The error action receives a plain Object and casts it to Throwable before
                    // handling.
                    onError((Throwable) o);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }

                public void onError(Throwable e) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    e.printStackTrace();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }else{
            show();
        }
        return this;
    }

    /**
     * Fills the circle image and caption only when each argument is non-empty, leaving earlier
     * contents otherwise. The wrapper is visible only when the top image flag is set.
     */
    public NormalDialogBuild setTopImageContent(String circleImg, String imgText){
        if(topImageContentLayout != null){
            if (!TextUtils.isEmpty(circleImg) && circleImage != null) {
                ImageLoadManager.loadCircleImage(context, circleImg, circleImage);
            }

            if (!TextUtils.isEmpty(imgText) && topImageTextView != null) {
                topImageTextView.setText(imgText);
            }
        }
        return this;
    }

    @Override
    public void show() {
        // Closes any progress dialog before this one appears, then applies the flags.
        DialogHelper.dismissProgressDialog();
        applyVisibility();
        // Exact match against "seller" picks the seller drawables; any other role gets the buyer
        // ones.
        setButtonColor(UserInfoManager.getInstance().getUserRole().equals("seller"));
        // The first call builds the dialog from the configured builder; later calls show the same
        // instance again.
        if (dialog == null){
            dialog = dialogBuilder.create().show();
        }else{
            dialog.show();
        }
    }

    /**
     * Also switches to vertical mode, because showHorizontalButton(false) sets verticalButtons
     * true.
     */
    public NormalDialogBuild showBottomButton(){
        bottomButtonVisible = true;
        showHorizontalButton(false);
        return this;
    }

    public NormalDialogBuild showBottomLink(){
        return showBottomLink(true);
    }

    public NormalDialogBuild showCancelImage(){
        cancelImageVisible = true;
        return this;
    }

    public NormalDialogBuild showContent() {
        contentVisible = true;
        return this;
    }

    /**
     * Same sequence as show, but the given drawable replaces the role-based backgrounds of the top
     * and confirm buttons.
     */
    public void showCustom(@DrawableRes int drawableResId){
        DialogHelper.dismissProgressDialog();
        applyVisibility();
        setButtonBackground(drawableResId);
        if (dialog == null){
            dialog = dialogBuilder.create().show();
        }else{
            dialog.show();
        }
    }

    /**
     * Horizontal and vertical modes are exclusive; the last call decides.
     */
    public NormalDialogBuild showHorizontalButton(){
        horizontalButtons = true;
        verticalButtons = false;
        return this;
    }

    public NormalDialogBuild showMidImage(){
        midImageVisible = true;
        return this;
    }

    /**
     * Called with false by setSubTitle for empty text, which hides the subtitle even after an
     * earlier true.
     */
    public NormalDialogBuild showSubTitle(boolean show){
        subTitleVisible = show;
        return this;
    }

    public NormalDialogBuild showTopImage(){
        topImageVisible = true;
        return this;
    }

    public NormalDialogBuild showVerticalButton(){
        verticalButtons = true;
        horizontalButtons = false;
        return this;
    }

    public interface OnBottomLinkListener{
        void onClick(View view);
    }

    public interface OnCancelListener{
        void onCancel(View view);
    }

    public interface OnConfirmListener{
        void onConfirm(View view);
    }

    public interface OnDismissListener{
        void onDismiss();
    }

    public interface OnImageLoadCompletedListener {
        void imageLoadCompleted();
    }

    public NormalDialogBuild showBottomLink(boolean visible){
        bottomLinkVisible = visible;
        return this;
    }

    public NormalDialogBuild showCancelImage(boolean visible) {
        cancelImageVisible = visible;
        return this;
    }

    public NormalDialogBuild showContent(boolean visible) {
        contentVisible = visible;
        return this;
    }

    public NormalDialogBuild showMidImage(boolean visible) {
        midImageVisible = visible;
        return this;
    }

    public NormalDialogBuild showTopImage(boolean visible) {
        topImageVisible = visible;
        return this;
    }

    /**
     * Only true forces vertical mode; false clears the flag and leaves the orientation as it was.
     */
    public NormalDialogBuild showBottomButton(boolean visible){
        bottomButtonVisible = visible;
        if (visible) {
            showHorizontalButton(false);
        }
        return this;
    }

    /**
     * Both flags are always set as complements, so exactly one button layout is chosen.
     */
    public NormalDialogBuild showHorizontalButton(boolean visible){
        horizontalButtons = visible;
        verticalButtons = !visible;
        return this;
    }

    public NormalDialogBuild showVerticalButton(boolean visible){
        verticalButtons = visible;
        horizontalButtons = !visible;
        return this;
    }

}
