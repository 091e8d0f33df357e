/*
 * Bottom sheet with take-photo, album and cancel buttons. The constructor inflates the content and
 * prepares a DialogPlus builder with a slide-up animation. show wires the button clicks, sets the
 * photo label and closes any progress dialog. It then creates the dialog on first use and reuses
 * it afterwards, and fades the content background from transparent to half-black. Choosing photo
 * or album clears the cancelled flag and goes to the listener, or to TakePhotoManager when there
 * is none. Every click, and a cancel from DialogPlus, ends in dismiss, which reports to the
 * listener whether the sheet was cancelled.
 */
package com.cyrotec.app.plugin.common.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.listener.PhotoSelectListener;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 拍照或从相册选择图片
 */
@NBSInstrumented
public class PhotoSelectView extends BaseDialog implements View.OnClickListener {
    private Context context;
    /**
     * Reset to true on every show and cleared only by the photo or album buttons, so cancel,
     * background taps and dialog cancels all report cancelled.
     */
    private boolean cancelled = true;
    @Nullable
    private String takePhotoText;
    private PhotoSelectListener listener;
    private DialogPlus.Builder dialogBuilder;
    private View contentView;
    @Nullable
    private DialogPlus dialog;
    @Nullable
    private ObjectAnimator animator;
    private Button takePhotoButton;
    private Button albumButton;
    private Button cancelButton;

    /**
     * 图片选择
     *
     * @param context
     */
    @SuppressLint("infer")
    public PhotoSelectView(Activity context) {
        super(context, R.style.BgDialog);
        if (context == null) {
            // The Activity is also cast back in onClick for the TakePhotoManager fallback, so it
            // must be present.
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_picture_select, null);
        takePhotoButton = contentView.findViewById(R.id.btn_pic);
        albumButton = contentView.findViewById(R.id.btn_album);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        // A click on the content area outside the buttons also reaches onClick and dismisses the
        // sheet as cancelled.
        contentView.setOnClickListener(this);
        dialogBuilder = new DialogPlus.Builder(context)
                .setBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setInAnimation(new DialogPlus.AnimateSetter() {
                    @Override
                    public ViewPropertyAnimator with(View view) {
                        // The content starts 1000 px below its place and slides to 0 over 100 ms.
                        view.setTranslationY(1000);
                        return view.animate()
                                .setDuration(100)
                                .translationY(0);
                    }
                })
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    private void onCancelled(DialogPlus dialogPlus) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animator != null) {
            // If the fade has run, the background is reset from a resource and the fade is stopped
            // before the dialog is closed.
            contentView.setBackgroundResource(2131099792);
            animator.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (listener != null) {
            // Called on each dismiss call with the current flag.
            listener.dismiss(cancelled);
        }
    }

    @SuppressLint("infer")
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks return here, before the instrumentation enter hook, so no action or
        // dismiss runs for them.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/PhotoSelectView");
        // Only these two IDs clear the flag; the cancel button and the content view fall through
        // to dismiss.
        if (v.getId() == R.id.btn_pic) {
            cancelled = false;
            if (listener != null) {
                listener.takePhoto();
            } else {
                TakePhotoManager.getInstance().takePhoto((Activity) context);
            }
        } else if (v.getId() == R.id.btn_album) {
            cancelled = false;
            if (listener != null) {
                listener.onAlumb();
            } else {
                TakePhotoManager.getInstance().phoneAlbum((Activity) context);
            }
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public PhotoSelectView setListener(PhotoSelectListener photoSelectListener) {
        this.listener = photoSelectListener;
        return this;
    }

    public PhotoSelectView setTakePhotoText(String takePhotoText) {
        this.takePhotoText = takePhotoText;
        return this;
    }

    @android.annotation.SuppressLint("WrongConstant")
    @Override
    public void show() {
        this.cancelled = true;
        takePhotoButton.setOnClickListener(this);
        // A null or empty label falls back to the default text, so a label set on one show stays
        // until it is replaced.
        if (takePhotoText != null && !TextUtils.isEmpty(takePhotoText)) {
            takePhotoButton.setText(takePhotoText);
        } else {
            takePhotoButton.setText("拍照");
        }
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        DialogHelper.dismissProgressDialog();
        if (dialog == null) {
            // The cancel listener is attached only when the dialog is first created; later shows
            // reuse the same dialog.
            dialog = dialogBuilder.setOnCancelListener(this::onCancelled)
                    .create()
                    .show();
        } else {
            dialog.show();
        }
        // A new animator is made on every show, replacing the previous one, and fades the
        // background over 400 ms with ARGB interpolation so the color blends correctly.
        animator = ObjectAnimator.ofInt(contentView, "backgroundColor", Color.TRANSPARENT, 0x80000000);
        animator.setDuration(400);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(0);
        animator.start();
    }
}
