/*
 * Builds and shows a centered popup for subscribe prompts on top of DialogPlus. It inflates one
 * layout and keeps references to its title, texts, buttons, images and close area. Callers chain
 * setters that either write into views at once (texts, images, listeners) or only flip visibility
 * flags. show applies those flags through updateViewVisibility before creating or re-showing the
 * DialogPlus. Each clickable area passes a double-click guard, calls its registered listeners,
 * then dismisses, while show and dismiss report the on-screen state to PopupTaskManager.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import androidx.annotation.Nullable;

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

/**
 * Extends BaseDialog so that the instance itself can be passed as the DialogInterface argument of
 * the click callbacks; show and dismiss are overridden to drive the inner DialogPlus.
 */
public class PurchaserSubscribeDialogBuild extends BaseDialog {

    /**
     * Inflated once in the constructor and handed to DialogPlus as its content holder; every view
     * field below is looked up from it.
     */
    private View contentView;
    private Context context;
    /**
     * Stays null until the first show, so dismiss does nothing before then; later shows reuse this
     * instance.
     */
    private DialogPlus dialog;
    /**
     * Read only when the first show calls create, so builder settings such as setBackoundColor
     * take effect only if they are made before the first show.
     */
    private DialogPlus.Builder dialogBuilder;
    private TextView title;
    private TextView subTitle;
    private TextView content;
    private TextView leftButton;
    private TextView rightButton;
    private RelativeLayout horizontalButtons;
    private TextView topButton;
    private TextView bottomButton;
    private LinearLayout bottomLinkLayout;
    private TextView bottomLinkText;
    private LinearLayout cancelImageLayout;
    private CommonRoundImageView topImage;
    private LinearLayout topImageContainer;
    private CircleImageView circleImage;
    private TextView circleImageText;

    private ImageView midImage;
    private LinearLayout rootLayout;
    private ImageView closeIcon;

    /**
     * These flags are read only by updateViewVisibility, so a change made after show appears only
     * on the next call to show.
     */
    private boolean subTitleShown = false;
    private boolean contentShown = false;
    private boolean horizontalButtonsShown = false;
    private boolean bottomButtonShown = false;
    /**
     * The only flag that starts true, so by default the vertical layout with the top button is
     * used.
     */
    private boolean verticalButtonsShown = true;
    private boolean bottomLinkShown = false;
    private boolean cancelImageShown = false;
    private boolean topImageShown = false;
    private boolean midImageShown = false;
    private int topImageRadius = 0;

    /**
     * Read when the DialogPlus dismiss callback fires, not when it is set, so it can be replaced
     * at any time before dismissal.
     */
    @Nullable
    private OnDismissListener onDismissListener;
    @Nullable
    private DialogInterface.OnClickListener confirmDialogListener;
    @Nullable
    private DialogInterface.OnClickListener cancelDialogListener;
    @Nullable
    private View.OnClickListener confirmListener;
    @Nullable
    private View.OnClickListener cancelListener;
    @Nullable
    private View.OnClickListener cancelImageListener;
    @Nullable
    private DialogInterface.OnClickListener cancelImageDialogListener;
    @Nullable
    private DialogInterface.OnClickListener bottomLinkListener;
    @Nullable
    private OnImageLoadCompletedListener imageLoadCompletedListener;

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    public interface OnCancelListener {
        void onCancel(View view);
    }

    public interface OnBottomLinkListener {
        void onClick(View view);
    }

    public interface OnImageLoadCompletedListener {
        void imageLoadCompleted();
    }

    /**
     * Called from the DialogPlus dismiss callback, after PopupTaskManager has been told the popup
     * is gone.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public PurchaserSubscribeDialogBuild(Context context) {
        super(context);
        // Rejects null before inflation and the view lookups in initView use the context.
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        // Inflated without a parent; the DialogPlus ViewHolder attaches it when the dialog is
        // created.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_purchaser_subscribe, null);

        // Must run after contentView is inflated, because every lookup goes through it.
        initView();

        // Dim background, centered, and not cancelable, so closing normally goes through the click
        // handlers below; the dismiss and showing callbacks keep PopupTaskManager's state in step
        // with what is on screen.
        dialogBuilder = new DialogPlus.Builder(context).setOnDismissListener(new DialogPlus.OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                PopupTaskManager.getInstance().onStatChanged(false);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        }).setOnShowingListener(new DialogPlus.OnShowingListener() {
            @Override
            public void onShowing(DialogPlus dialog) {
                PopupTaskManager.getInstance().onStatChanged(true);
            }
        }).setBackgroundColorResourceId(R.color.color_b2000000)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(false)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    private void initView() {
        title = (TextView) contentView.findViewById(R.id.tv_title);
        subTitle = (TextView) contentView.findViewById(R.id.tv_subtitle);
        content = (TextView) contentView.findViewById(R.id.tv_content);
        // Lets long content scroll inside the TextView's own bounds instead of growing the dialog.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        leftButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        rightButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        horizontalButtons = (RelativeLayout) contentView.findViewById(R.id.rl_both_button);
        topButton = (TextView) contentView.findViewById(R.id.tv_top_confirm);
        bottomButton = (TextView) contentView.findViewById(R.id.tv_bottom_cancel);
        bottomLinkLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom_link);
        bottomLinkText = (TextView) contentView.findViewById(R.id.tv_bottom_link);
        cancelImageLayout = (LinearLayout) contentView.findViewById(R.id.ll_cancel_image);
        topImage = (CommonRoundImageView) contentView.findViewById(R.id.iv_top_banner_image);
        midImage = (ImageView) contentView.findViewById(R.id.iv_mid_banner_image);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_container);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_cancel_image);
        topImageContainer = (LinearLayout) contentView.findViewById(R.id.ll_cancel_image_container);
        circleImage = (CircleImageView) contentView.findViewById(R.id.civ_image);
        circleImageText = (TextView) contentView.findViewById(R.id.tv_image_text);

        topImageRadius = context.getResources().getDimensionPixelSize(R.dimen.px_24);

        // The close area calls the View listener before the DialogInterface listener, which is the
        // reverse of the button handlers below.
        cancelImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous class, this is the listener itself, so each clickable area
                // keeps its own fast-click window.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                if (cancelImageListener != null) {
                    cancelImageListener.onClick(view);
                }
                if (cancelImageDialogListener != null) {
                    cancelImageDialogListener.onClick(PurchaserSubscribeDialogBuild.this, view.getId());
                }
                dismiss();
            }
        });

        // The left and bottom buttons share the cancel listeners, and the right and top buttons
        // share the confirm listeners; each calls the DialogInterface listener, then the View
        // listener, then dismiss, so the callbacks run while the dialog is still showing.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                if (cancelDialogListener != null) {
                    cancelDialogListener.onClick(PurchaserSubscribeDialogBuild.this, view.getId());
                }
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                if (confirmDialogListener != null) {
                    confirmDialogListener.onClick(PurchaserSubscribeDialogBuild.this, view.getId());
                }
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismiss();
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                if (confirmDialogListener != null) {
                    confirmDialogListener.onClick(PurchaserSubscribeDialogBuild.this, view.getId());
                }
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismiss();
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                if (cancelDialogListener != null) {
                    cancelDialogListener.onClick(PurchaserSubscribeDialogBuild.this, view.getId());
                }
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dismiss();
            }
        });

        // The bottom link has only a DialogInterface listener, and it dismisses even when none is
        // set.
        bottomLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }

                if (bottomLinkListener != null) {
                    bottomLinkListener.onClick(PurchaserSubscribeDialogBuild.this, view.getId());
                }

                dismiss();
            }
        });
    }

    /**
     * 设置背景颜色
     */
    public PurchaserSubscribeDialogBuild setBackoundColor(int id) {
        // Only changes the builder, so it has no effect once the first show has created the
        // dialog.
        dialogBuilder.setBackgroundColorResourceId(id);
        return this;
    }

    @Override
    public void dismiss() {
        // Delegates to DialogPlus rather than BaseDialog; that dismissal fires the builder's
        // dismiss callback, which reports the closed state and calls onDismissListener.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ImageView getMidImage() {
        return midImage;
    }

    public ImageView getTopImage() {
        return topImage;
    }

    public PurchaserSubscribeDialogBuild setRightButtonText(@Nullable String text) {
        // A null or empty label falls back to a fixed default text; setConfirmText writes the top
        // and right buttons together.
        if (text == null || text.equals("")) {
            text = "确定";
        }
        rightButton.setText(text);
        return this;
    }

    /**
     * @param text 底部按钮文字
     */
    public PurchaserSubscribeDialogBuild setBottomButtonText(@Nullable String text) {
        if (text == null || text.equals("")) {
            text = "取消";
        }
        bottomButton.setText(text);
        return this;
    }


    public PurchaserSubscribeDialogBuild setTopButtonText(@Nullable String text) {
        if (text == null || text.equals("")) {
            text = "确定";
        }
        topButton.setText(text);
        return this;
    }

    /**
     * @param margin px值
     * @return
     */
    public PurchaserSubscribeDialogBuild setTitleMargin(int margin) {
        // The margin becomes the root layout's top padding, while the other three sides are reset
        // to px_48, which overwrites any earlier padding.
        if (rootLayout != null) {
            rootLayout.setPadding(SizeUtil.px(R.dimen.px_48), margin, SizeUtil.px(R.dimen.px_48), SizeUtil.px(R.dimen.px_48));
        }
        return this;
    }

    /***
     * 设置左边按钮显示文案
     */
    public PurchaserSubscribeDialogBuild setLeftButtonText(@Nullable String text) {
        if (text == null || text.equals("")) {
            text = "取消";
        }
        leftButton.setText(text);
        return this;
    }

    /**
     * 设置中间图片url
     */
    public PurchaserSubscribeDialogBuild setMidImage(String midImageUrl) {
        // An empty URL leaves the current image in place; the image is visible only when
        // midImageShown is also set, through showMidImage.
        if(midImage!=null && !TextUtils.isEmpty(midImageUrl)) {
            ImageLoadManager.loadImage(context, midImageUrl, midImage);
        }
        return this;
    }

    /**
     * 设置按钮配色，true为卖家配色 false 为买家配色
     *
     * @param isSeller 是否为卖家
     * @return
     */
    public PurchaserSubscribeDialogBuild setButtonColor(boolean isSeller) {
        // show calls this again with the role read from UserInfoManager, so a value passed here is
        // replaced at every show.
        if (!isSeller) {
            topButton.setBackgroundResource(R.drawable.textview_merchant_subscribe_dialog_top_user_style);
            rightButton.setBackgroundResource(R.drawable.textview_merchant_subscribe_dialog_top_user_style);
        } else {
            topButton.setBackgroundResource(R.drawable.textview_merchant_subscribe_dialog_top_merchant_style);
            rightButton.setBackgroundResource(R.drawable.textview_merchant_subscribe_dialog_top_merchant_style);
        }
        return this;
    }

    public PurchaserSubscribeDialogBuild setSubTitle(@Nullable String subTitleText) {
        // An empty value only clears the flag; a non-empty one sets HTML text but leaves the flag
        // unchanged, so showSubTitle(true) is still needed to make it visible.
        if (subTitleText == null || subTitleText.equals("")) {
            showSubTitle(false);
            return this;
        }
        subTitle.setText(Html.fromHtml(subTitleText));
        return this;
    }

    public PurchaserSubscribeDialogBuild setTitle(@Nullable String titleText) {
        // Unlike subtitle and content, the title's visibility is written here directly and
        // updateViewVisibility never touches it.
        if (titleText == null || titleText.equals("")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        title.setText(titleText == null ? "" : Html.fromHtml(titleText));
        return this;
    }

    public PurchaserSubscribeDialogBuild setContent(@Nullable String contentString) {
        // As with the subtitle, text alone does not make the content visible; showContent must
        // also be set.
        if (contentString == null || contentString.equals("")) {
            showContent(false);
            return this;
        }
        // The text is parsed as HTML first, and the resulting spans are handed to HtmlLinkHandler
        // together with the target view.
        Spanned spanned = Html.fromHtml(contentString);
        HtmlLinkHandler.fillHtmlLinkTextView(getContext(), content, spanned);
        return this;
    }

    public PurchaserSubscribeDialogBuild setCancelText(@Nullable String cancelText) {
        // Writes both cancel-side buttons so that either layout shows the same label.
        if (cancelText == null || cancelText.equals("")) {
            cancelText = "取消";
        }
        leftButton.setText(cancelText);
        bottomButton.setText(cancelText);
        return this;
    }

    public PurchaserSubscribeDialogBuild setConfirmText(@Nullable String confirmText) {
        if (confirmText == null || confirmText.equals("")) {
            confirmText = "确定";
        }
        rightButton.setText(confirmText);
        topButton.setText(confirmText);
        return this;
    }

    public PurchaserSubscribeDialogBuild setBottomLinkText(@Nullable String bottomLinkTextString) {
        // Unlike the subtitle and content setters, this drives the flag in both directions, and
        // the text is set as plain, not HTML; in horizontal mode the link stays hidden anyway.
        if (bottomLinkTextString == null || bottomLinkTextString.equals("")) {
            showBottomLink(false);
            bottomLinkText.setText("");
            return this;
        } else {
            showBottomLink(true);
            bottomLinkText.setText(bottomLinkTextString);
        }
        return this;
    }

    /**
     * Used as the subscriber of the bitmap load, so the dialog is shown only once the bitmap
     * arrives.
     */
    private void showTopImageBitmap(Bitmap bitmap) {
        topImage.setImageBitmap(bitmap);
        show();
    }

    /**
     * This setter shows the dialog itself, right away for an empty URL or after an asynchronous
     * load otherwise, so it belongs at the end of a setter chain; a separate show call would
     * display the dialog before the image is in place.
     */
    public PurchaserSubscribeDialogBuild setTopImage(String url) {
        if(topImage != null && !TextUtils.isEmpty(url)) {
            // Rounds only the top corners, using px_24 for both values, to match the dialog's top
            // edge.
            topImage.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_24),
                    context.getResources().getDimensionPixelSize(R.dimen.px_24), CommonRoundImageView.Type.TYPE_TOP);
            // the dialog is shown once the top image has loaded
            ImageLoadManager.loadBitmap(getContext(), PicUtil.PicUrl4Scale(url, 810, 1050))
                    .subscribe(this::showTopImageBitmap, Throwable::printStackTrace);
        } else {
            show();
        }
        return this;
    }

    public PurchaserSubscribeDialogBuild setTopImageContent(String imageUrl, String imageText) {
        // Empty arguments leave the circle image or its caption unchanged; whether the container
        // appears is decided by topImageShown.
        if(topImageContainer != null) {
            if(!TextUtils.isEmpty(imageUrl) && circleImage != null) {
                ImageLoadManager.loadCircleImage(context, imageUrl, circleImage);
            }
            if(!TextUtils.isEmpty(imageText) && circleImageText != null) {
                circleImageText.setText(imageText);
            }
        }

        return this;
    }

    /**
     * The horizontal and vertical flags are always set as opposites by this and the next three
     * methods.
     */
    public PurchaserSubscribeDialogBuild showHorizontalButton() {
        horizontalButtonsShown = true;
        verticalButtonsShown = false;
        return this;
    }

    public PurchaserSubscribeDialogBuild showHorizontalButton(boolean isShown) {
        this.horizontalButtonsShown = isShown;
        verticalButtonsShown = !isShown;
        return this;
    }

    public PurchaserSubscribeDialogBuild showVerticalButton() {
        verticalButtonsShown = true;
        horizontalButtonsShown = false;
        return this;
    }

    public PurchaserSubscribeDialogBuild showVerticalButton(boolean isShown) {
        verticalButtonsShown = isShown;
        horizontalButtonsShown = !isShown;
        return this;
    }

    public PurchaserSubscribeDialogBuild showSubTitle(boolean isShown) {
        this.subTitleShown = isShown;
        return this;
    }

    public PurchaserSubscribeDialogBuild showTopImage() {
        topImageShown = true;
        return this;
    }

    public PurchaserSubscribeDialogBuild showMidImage() {
        midImageShown = true;
        return this;
    }

    public PurchaserSubscribeDialogBuild showContent() {
        contentShown = true;
        return this;
    }

    public PurchaserSubscribeDialogBuild showContent(boolean isShow) {
        this.contentShown = isShow;
        return this;
    }

    /**
     * Choosing the bottom button forces vertical mode; showBottomButton(false) only clears its own
     * flag and leaves the mode alone.
     */
    public PurchaserSubscribeDialogBuild showBottomButton() {
        bottomButtonShown = true;
        showHorizontalButton(false);
        return this;
    }

    public PurchaserSubscribeDialogBuild showBottomButton(boolean isShown) {
        this.bottomButtonShown = isShown;
        if (isShown) {
            showHorizontalButton(false);
        }
        return this;
    }

    public PurchaserSubscribeDialogBuild showBottomLink() {
        return showBottomLink(true);
    }

    public PurchaserSubscribeDialogBuild showCancelImage() {
        this.cancelImageShown = true;
        return this;
    }

    public PurchaserSubscribeDialogBuild showMidImage(boolean isShown) {
        midImageShown = isShown;
        return this;
    }

    public PurchaserSubscribeDialogBuild showBottomLink(boolean isShown) {
        bottomLinkShown = isShown;
        return this;
    }

    public PurchaserSubscribeDialogBuild showCancelImage(boolean isShown) {
        this.cancelImageShown = isShown;
        return this;
    }

    public PurchaserSubscribeDialogBuild showTopImage(boolean isShown) {
        topImageShown = isShown;
        return this;
    }

    /**
     * Applies all flags at once; order matters because later checks override earlier ones for
     * bottomButton and bottomLinkLayout.
     */
    private void updateViewVisibility() {
        if (subTitleShown) {
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (contentShown) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        if (bottomButtonShown) {
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }

        // Horizontal mode hides the bottom link whatever bottomLinkShown says; for example,
        // horizontal plus showBottomLink still shows no link.
        if (horizontalButtonsShown) {
            horizontalButtons.setVisibility(View.VISIBLE);
            bottomLinkLayout.setVisibility(View.GONE);
        } else {
            if (bottomLinkShown) {
                bottomLinkLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLinkLayout.setVisibility(View.GONE);
            }

            horizontalButtons.setVisibility(View.GONE);
        }

        if (verticalButtonsShown) {
            topButton.setVisibility(View.VISIBLE);
        } else {
            // Vertical mode off hides the bottom button even when bottomButtonShown made it
            // visible above, so with horizontal buttons only the left and right pair remain.
            topButton.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        }

        if (cancelImageShown) {
            cancelImageLayout.setVisibility(View.VISIBLE);
        } else {
            cancelImageLayout.setVisibility(View.GONE);
        }

        // The top image also switches the root background, so the card's corner shape matches
        // whether an image sits above it.
        if (topImageShown) {
            topImage.setVisibility(View.VISIBLE);
            topImageContainer.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.rect_solid_white_four_side_corener);
        } else {
            topImage.setVisibility(View.GONE);
            topImageContainer.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.drawable.rect_solid_common_corner8);
        }

        if (midImageShown) {
            midImage.setVisibility(View.VISIBLE);
        } else {
            midImage.setVisibility(View.GONE);
        }
    }

    public PurchaserSubscribeDialogBuild setCloseIconStyle(int style) {
        // Edits the icon's existing layout params and sets them back so the new size is laid out.
        ViewGroup.LayoutParams layoutParams = closeIcon.getLayoutParams();
        // Style 207 selects the px_44 size with the icon_close_popup_black drawable; any other
        // value selects px_48 with ic_cancel.
        if (style == 207) {//黑色
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_44);
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_44);
            closeIcon.setLayoutParams(layoutParams);
            closeIcon.setImageResource(R.drawable.icon_close_popup_black);
        } else {
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_48);
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_48);
            closeIcon.setLayoutParams(layoutParams);
            closeIcon.setImageResource(R.drawable.ic_cancel);
        }
        return this;
    }

    /**
     * 设置标题居中，参数不起作用
     */
    public PurchaserSubscribeDialogBuild setTitleGravity(int gravityCenter) {
        title.setGravity(Gravity.CENTER);
        return this;
    }

    /***
     * 设置取消按钮点击事件
     * @param cancelListener cancelListener
     * @return
     */
    public PurchaserSubscribeDialogBuild setOnCancelListener(@Nullable View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /***
     * 设置确定按钮点击事件
     * @param confirmListener confirmListener
     * @return
     */
    public PurchaserSubscribeDialogBuild setOnConfirmListener(@Nullable View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /***
     * 设置取消按钮点击事件
     *
     * @param cancelListener cancelListener
     * @return
     */
    public PurchaserSubscribeDialogBuild setOnCancelDialogClickListener(@Nullable DialogInterface.OnClickListener cancelListener) {
        this.cancelDialogListener = cancelListener;
        return this;
    }

    /***
     * 设置点击确认按钮事件
     *
     * @param confirmListener confirmListener
     * @return
     */
    public PurchaserSubscribeDialogBuild setOnConfirmDialogClickListener(@Nullable DialogInterface.OnClickListener confirmListener) {
        this.confirmDialogListener = confirmListener;
        return this;
    }

    /***
     * 设置点击取消图片事件
     */
    public PurchaserSubscribeDialogBuild setOnCancelImageClickListener(@Nullable View.OnClickListener cancelImageListener) {
        this.cancelImageListener = cancelImageListener;
        return this;
    }

    /***
     * 设置点击取消图片后触发的回调
     */
    public PurchaserSubscribeDialogBuild setOnCancelImageDialogClickListener(@Nullable DialogInterface.OnClickListener cancelImageDialogListener) {
        this.cancelImageDialogListener = cancelImageDialogListener;
        return this;
    }

    public PurchaserSubscribeDialogBuild setOnBottomLinkListener(@Nullable DialogInterface.OnClickListener bottomLinkListener) {
        this.bottomLinkListener = bottomLinkListener;
        return this;
    }

    public PurchaserSubscribeDialogBuild setOnImageLoadCompletedListener(@Nullable OnImageLoadCompletedListener imageLoadCompletedListener) {
        this.imageLoadCompletedListener = imageLoadCompletedListener;
        return this;
    }

    public PurchaserSubscribeDialogBuild setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void show() {
        // Closes any progress dialog held by DialogHelper first, so it is not left over the popup.
        DialogHelper.dismissProgressDialog();
        // Flags must be applied before the dialog appears; on a re-show this picks up flag changes
        // made since the last show.
        updateViewVisibility();

        // Button colors follow the current role, with the seller style chosen only when the role
        // equals "seller".
        setButtonColor(UserInfoManager.getInstance().getUserRole().equals("seller"));
        // Creates the DialogPlus once from the builder and reuses it, so later shows keep the same
        // views and listeners.
        if (dialog == null) {
            dialog = dialogBuilder.create().show();
        } else {
            dialog.show();
        }
    }
}
