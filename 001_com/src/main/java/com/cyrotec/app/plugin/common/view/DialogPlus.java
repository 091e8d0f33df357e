package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * A dialog laid over the current screen's content: a full-screen backdrop in the builder's
 * background colour with the content view at the top, centre or bottom. A tap on the backdrop
 * or the back key cancels it when it is cancelable.
 */
public class DialogPlus {

    public enum Gravity {
        TOP(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL),
        CENTER(android.view.Gravity.CENTER),
        BOTTOM(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);

        final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    public interface OnDismissListener {
        void onDismiss(DialogPlus dialog);
    }

    public interface OnShowingListener {
        void onShowing(DialogPlus dialog);
    }

    public interface OnCancelListener {
        void onCancel(DialogPlus dialog);
    }

    /** Builds the animation that brings the content in or takes it away. */
    public interface AnimateSetter {
        ViewPropertyAnimator with(View view);
    }

    /** Holds the content view of the dialog. */
    public static class ViewHolder {
        private final View contentView;

        public ViewHolder(View contentView) {
            this.contentView = contentView;
        }

        public View getView() {
            return contentView;
        }
    }

    public static class Builder {
        private final Context context;
        private ViewHolder holder;
        private Gravity gravity = Gravity.BOTTOM;
        private int backgroundColorResId = android.R.color.transparent;
        private boolean cancelable = true;
        private OnDismissListener onDismissListener;
        private OnShowingListener onShowingListener;
        private OnCancelListener onCancelListener;
        private AnimateSetter inAnimation;
        private AnimateSetter outAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity == null ? Gravity.BOTTOM : gravity;
            return this;
        }

        public Builder setBackgroundColorResourceId(int colorResId) {
            this.backgroundColorResId = colorResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnShowingListener(OnShowingListener listener) {
            this.onShowingListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setInAnimation(AnimateSetter animation) {
            this.inAnimation = animation;
            return this;
        }

        public Builder setOutAnimaiton(AnimateSetter animation) {
            this.outAnimation = animation;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }

    private final Builder builder;
    private final FrameLayout rootView;
    private final View contentView;
    private ViewGroup decorView;
    private boolean showing;
    private boolean dismissing;

    private DialogPlus(Builder builder) {
        this.builder = builder;
        Activity activity = findActivity(builder.context);
        Context context = activity != null ? activity : builder.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundResource(builder.backgroundColorResId);
        rootView.setClickable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnClickListener(v -> {
            if (builder.cancelable) {
                cancel();
            }
        });
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && builder.cancelable) {
                cancel();
                return true;
            }
            return false;
        });
        contentView = builder.holder == null ? null : builder.holder.getView();
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentView.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    builder.gravity == Gravity.CENTER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity.value);
            rootView.addView(contentView, params);
        }
        if (activity != null) {
            decorView = activity.findViewById(android.R.id.content);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return BaseYMTApp.getInstance() == null ? null : BaseYMTApp.getInstance().getCurrentActivity();
    }

    public View getHolderView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public boolean isShowing() {
        return showing;
    }

    public DialogPlus show() {
        if (showing || decorView == null) {
            return this;
        }
        showing = true;
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        if (contentView != null && builder.inAnimation != null) {
            builder.inAnimation.with(contentView).start();
        }
        if (builder.onShowingListener != null) {
            builder.onShowingListener.onShowing(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        if (contentView != null && builder.outAnimation != null) {
            dismissing = true;
            builder.outAnimation.with(contentView).withEndAction(this::removeNow).start();
        } else {
            removeNow();
        }
    }

    private void removeNow() {
        dismissing = false;
        if (!showing) {
            return;
        }
        showing = false;
        decorView.removeView(rootView);
        if (builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(this);
        }
    }

    private void cancel() {
        if (builder.onCancelListener != null) {
            builder.onCancelListener.onCancel(this);
        }
        dismiss();
    }
}
