/*
 * Builds centered popup dialogs from a family of layouts. A Builder subclass picks and inflates a
 * layout. Its chained setters then fill the title, content, image and button views, which they
 * find by fixed IDs, and turn button clicks into Rx streams. create() passes the builder to
 * CommonPopupView, which builds the dialog and subscribes to those streams, so each click runs the
 * caller's listener and then dismisses. Showing and dismissing are reported to PopupTaskManager. A
 * dismiss clears the dialog, so a popup cannot be shown again after it closes.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import rx.Observable;

public class CommonPopupView {
    /**
     * View IDs searched for in whichever layout the builder inflated; most setters do nothing when
     * the layout lacks the matching view.
     */
    public static final int BT_COMMON_POPUP_CANCEL = 2131296483;
    public static final int BT_COMMON_POPUP_CONFIRM = 2131296485;
    public static final int IV_COMMON_POPUP_IMAGE = 2131297441;
    public static final int TV_COMMON_POPUP_CONTENT = 2131300034;
    public static final int TV_COMMON_POPUP_TITLE = 2131300035;
    Activity activity;
    /**
     * Set to null by the dismiss listener; show and dismiss both check it before touching the
     * dialog.
     */
    @Nullable
    private DialogPlus dialog;

    public CommonPopupView(Activity activity, Builder builder) {
        this.activity = activity;
        // The builder's inflated root becomes the dialog content, and the builder's cancelable
        // flag is read once here.
        this.dialog = DialogHelper.buildDialog(activity, builder.root, DialogPlus.Gravity.CENTER)
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        // Reports the visible state to PopupTaskManager: true when showing, false
                        // on dismiss.
                        PopupTaskManager.getInstance().onStatChanged(true);
                    }
                })
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(false);
                        // Dropping the reference turns later show() and dismiss() calls into
                        // no-ops, so a dismissed popup must be rebuilt rather than reused.
                        CommonPopupView.this.dialog = null;
                    }
                })
                .setCancelable(builder.cancelable())
                .create();

        // The click streams are read only here, so setters called after create() do not wire
        // clicks. If confirm() was never called, or cancel() got an empty text, that button has no
        // stream and clicking it does not dismiss.
        if (builder.confirmClicks != null) {
            // The builder's doOnNext runs the caller's listener first; this subscriber then
            // dismisses.
            builder.confirmClicks.subscribe(this::onConfirmClicked);
        }
        if (builder.cancelClicks != null) {
            builder.cancelClicks.subscribe(this::onCancelClicked);
        }
    }

    private void onCancelClicked(Void aVoid) {
        dismiss();
    }

    private void onConfirmClicked(Void aVoid) {
        dismiss();
    }

    /**
     * Does nothing when the dialog is already gone or not on screen; returns this for chaining.
     */
    public CommonPopupView dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return this;
    }

    public CommonPopupView show() {
        // DialogHelper.dismissDialog runs before this popup is shown. The show then happens only
        // if the dialog still exists and is not already showing, so a second show() call does
        // nothing.
        DialogHelper.dismissDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Collects the inflated view and the click streams for one popup. Every setter edits the same
     * root view and returns this, and all setters must run before create(), because the
     * constructor reads the builder only then.
     */
    public abstract static class Builder {
        final Activity activity;
        @Nullable
        Observable<Void> confirmClicks;
        @Nullable
        Observable<Void> cancelClicks;
        boolean cancelable = true;
        View root;

        /**
         * Inflated once with no parent; every later setter looks up its views inside this tree.
         */
        public Builder(int layoutId, Activity activity) {
            this.activity = activity;
            root = View.inflate(activity, layoutId, null);
        }

        /**
         * An empty or null URL leaves the image view as the layout defines it.
         */
        public Builder image(String url) {
            ImageView imageView = (ImageView) root.findViewById(IV_COMMON_POPUP_IMAGE);
            if (imageView != null && !TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, imageView);
            }
            return this;
        }

        /**
         * An empty or null title hides the view; otherwise the string is parsed as HTML before it
         * is set, and the view is made visible again.
         */
        public Builder title(String title) {
            TextView textView = ((TextView) root.findViewById(TV_COMMON_POPUP_TITLE));
            if (textView != null) {
                if (TextUtils.isEmpty(title)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(title));
                }
            }
            return this;
        }

        public Builder content(String text) {
            TextView textView = ((TextView) root.findViewById(TV_COMMON_POPUP_CONTENT));
            if (textView != null) {
                textView.setText(Html.fromHtml(text));
            }
            return this;
        }

        /**
         * The listener's exceptions are caught and logged, so the subscriber still dismisses
         * afterwards. A second call replaces confirmClicks, so only the last listener is wired.
         */
        public Builder confirm(String text, @Nullable View.OnClickListener listener) {
            Button button = ((Button) root.findViewById(BT_COMMON_POPUP_CONFIRM));

            if (button != null) {
                button.setText(text);
                confirmClicks = RxView.clicks(button).doOnNext(aVoid -> {
                    if (listener != null && button != null) {
                        try {
                            listener.onClick(button);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/view/CommonPopupView$Builder");
                        }
                    }
                });
            }
            return this;
        }

        /**
         * An empty text hides the cancel view and leaves cancelClicks unset, so no cancel stream
         * reaches the popup. The view is fetched as a TextView, which a Button also satisfies.
         */
        public Builder cancel(@Nullable String text, @Nullable View.OnClickListener listener) {
            TextView textView = ((TextView) root.findViewById(BT_COMMON_POPUP_CANCEL));
            if (textView != null) {
                if (TextUtils.isEmpty(text)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(text);
                    cancelClicks = RxView.clicks(textView).doOnNext(aVoid -> {
                        if (listener != null) {
                            listener.onClick(textView);
                        }
                    });
                }
            }
            return this;
        }

        public Builder cancelable(boolean value) {
            cancelable = value;
            return this;
        }

        /**
         * Read by the CommonPopupView constructor when it builds the dialog.
         */
        public boolean cancelable() {
            return cancelable;
        }

        /**
         * Hands this builder to the popup, which subscribes to whatever streams exist at this
         * moment.
         */
        public CommonPopupView create() {
            return new CommonPopupView(activity, this);
        }
    }

    /**
     * Content and a single confirm button; title() and cancel() throw, so the static helpers call
     * only content, confirm and cancelable.
     */
    public static class Popup_1 extends Builder {
        public Popup_1(Activity activity) {
            super(R.layout.dialog_new_common_popup_1, activity);
        }

        public static CommonPopupView show(Activity activity, String content, String confirmText, View.OnClickListener listener) {
            return new Popup_1(activity).content(content).confirm(confirmText, listener).create().show();
        }

        public static CommonPopupView show(Activity activity, String content, String confirmText, @Nullable View.OnClickListener listener, boolean cancelable) {
            return new Popup_1(activity).content(content).cancelable(cancelable).confirm(confirmText, listener).create().show();
        }

        @Override
        public Builder cancel(@Nullable String text, @Nullable View.OnClickListener listener) {
            throw new RuntimeException("not support set cancel event");
        }

        @Override
        public Builder title(String title) {
            throw new RuntimeException("not support set title");
        }
    }

    /**
     * Title, content and a confirm button; cancel() throws, so this popup has no cancel stream.
     */
    public static class Popup_1_2 extends Builder {
        public Popup_1_2(Activity activity) {
            super(R.layout.dialog_new_common_popup_1_2, activity);
        }

        public static CommonPopupView show(Activity activity, String title, String content, String confirmText, View.OnClickListener listener) {
            return new Popup_1_2(activity).content(content).title(title).confirm(confirmText, listener).create().show();
        }

        @Override
        public Builder cancel(@Nullable String text, @Nullable View.OnClickListener listener) {
            throw new RuntimeException("not support set cancel event");
        }
    }

    /**
     * Title, content, confirm and cancel, using the generic Builder setters unchanged.
     */
    public static class Popup_2 extends Builder {
        public Popup_2(Activity activity) {
            super(R.layout.dialog_new_common_popup_2, activity);
        }

        public static CommonPopupView show(Activity activity, String title, String content, String confirmText, @Nullable View.OnClickListener confirmListener, String cancelText, @Nullable View.OnClickListener cancelListener, boolean cancelable) {
            return new Popup_2(activity).title(title).content(content).confirm(confirmText, confirmListener).cancel(cancelText, cancelListener).cancelable(cancelable).create().show();
        }
    }

    /**
     * Same chain as Popup_2 on its own layout.
     */
    public static class Popup_3 extends Builder {
        public Popup_3(Activity activity) {
            super(R.layout.dialog_new_common_popup_3, activity);
        }

        public static CommonPopupView show(Activity activity, String title, String content, String confirmText, @Nullable View.OnClickListener confirmListener, String cancelText, @Nullable View.OnClickListener cancelListener, boolean cancelable) {
            return new Popup_3(activity).title(title).content(content).confirm(confirmText, confirmListener).cancel(cancelText, cancelListener).cancelable(cancelable).create().show();
        }
    }

    /**
     * Image popup. The image is loaded through ImageLoadManager, and the content view gets a
     * minimum line count estimated from the text.
     */
    public static class Popup_5 extends Builder {
        public Popup_5(Activity activity) {
            super(R.layout.dialog_new_common_popup_5, activity);
        }

        /**
         * Lets subclasses such as Popup_5_1 keep this behaviour with another layout.
         */
        public Popup_5(int layoutId, Activity activity) {
            super(layoutId, activity);
        }

        public static CommonPopupView show(Activity activity, String imageUrl, String title, String content, String confirmText, @Nullable View.OnClickListener confirmListener, @Nullable String cancelText, @Nullable View.OnClickListener cancelListener, boolean cancelable) {
            return new Popup_5(activity).image(imageUrl).title(title).content(content).confirm(confirmText, confirmListener).cancel(cancelText, cancelListener).cancelable(cancelable).create().show();
        }

        @Override
        public Builder image(String url) {
            ImageView imageView = (ImageView) root.findViewById(IV_COMMON_POPUP_IMAGE);
            if (imageView != null && !TextUtils.isEmpty(url)) {
                // The bitmap arrives later, so the height is adjusted in the completion callback
                // rather than here.
                ImageLoadManager.loadImage(activity, url, imageView).onCompleted(bitmap -> {
                    adjustImageHeight(imageView, bitmap);
                });
            }
            return this;
        }

        /**
         * Scales the bitmap height by the ratio of the px_630 width to the bitmap width. Example:
         * a 1260×800 bitmap with a 630 px display width gives a ratio of 0.5 and a minimum height
         * of 400 px.
         */
        private static void adjustImageHeight(ImageView imageView, Bitmap bitmap) {
            int imageHeight = bitmap.getHeight();
            int imageWidth = bitmap.getWidth();
            int displayWidth = imageView.getResources().getDimensionPixelSize(R.dimen.px_630);
            float ratio = (float) displayWidth / imageWidth;
            imageView.setMinimumHeight((int) (imageHeight * ratio));
        }

        @Override
        public Builder cancel(@Nullable String text, @Nullable View.OnClickListener listener) {
            // The layout must contain a view with id line, because this lookup is not
            // null-checked. The Popup_5_1 layout inherits this rule.
            if (TextUtils.isEmpty(text)) {
                root.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            return super.cancel(text, listener);
        }

        @Override
        public Builder content(String text) {
            TextView tv = ((TextView) root.findViewById(TV_COMMON_POPUP_CONTENT));
            // Estimates 18 characters per line plus one line per newline-separated piece, plus one
            // more. Example: 40 characters with one newline gives 40/18 = 2, then 2 pieces + 1 =
            // 3, so 5 lines. text must be non-null here.
            int linesCount = (text.length() / 18) + (text.split("\n").length + 1);
            tv.setMinLines(linesCount);
            LogUtil.logDevOnly(linesCount + "");
            return super.content(text);
        }
    }

    /**
     * Popup_5 behaviour on another layout, except that empty content hides the content view.
     */
    public static class Popup_5_1 extends Popup_5 {
        public Popup_5_1(Activity activity) {
            super(R.layout.dialog_new_common_popup_5_1, activity);
        }

        public static CommonPopupView show(Activity activity, String imageUrl, String title, String content, String confirmText, @Nullable View.OnClickListener confirmListener, @Nullable String cancelText, @Nullable View.OnClickListener cancelListener, boolean cancelable) {
            return new Popup_5_1(activity).image(imageUrl).title(title).content(content).confirm(confirmText, confirmListener).cancel(cancelText, cancelListener).cancelable(cancelable).create().show();
        }


        @Override
        public Builder content(String text) {

            TextView tv = ((TextView) root.findViewById(TV_COMMON_POPUP_CONTENT));
            // TextUtils.isEmpty also treats null as empty.
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                int linesCount = (text.length() / 18) + (text.split("\n").length + 1);
                tv.setMinLines(linesCount);
                LogUtil.logDevOnly(linesCount + "");
            }
            // super is Popup_5.content, which computes and sets the minimum lines again. For empty
            // text that is 0/18 + (1 + 1) = 2, applied to the now hidden view.
            return super.content(text);
        }

    }

    /**
     * Title, content and two buttons, with the content's color and size depending on whether a
     * title is present.
     */
    public static class Popup_6_1 extends Builder {
        public Popup_6_1(Activity activity) {
            super(R.layout.dialog_new_common_popup_6_1, activity);
        }

        public static CommonPopupView show(Activity activity, String title, String content, String confirmText, @Nullable View.OnClickListener confirmListener, String cancelText, @Nullable View.OnClickListener cancelListener, boolean cancelable) {
            return new Popup_6_1(activity).title(title).content(content).confirm(confirmText, confirmListener).cancel(cancelText, cancelListener).cancelable(cancelable).create().show();
        }

        @Override
        public Builder content(String text) {

            TextView tvContent = ((TextView) root.findViewById(TV_COMMON_POPUP_CONTENT));
            TextView tvTitle = ((TextView) root.findViewById(TV_COMMON_POPUP_TITLE));

            // If either view is missing, the styling is skipped and only the text is set.
            if (tvTitle == null || tvContent == null) {
                return super.content(text);
            }

            // Reads the title already on screen, so title() must run before content(); the static
            // show keeps that order.
            String title = tvTitle.getText().toString().trim();

            // Without a title the content gets the first color and the px_32 size; with a title it
            // gets the second color and the smaller px_28 size.
            if (TextUtils.isEmpty(title)) {
                tvContent.setTextColor(0xff333333);
                tvContent.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
            } else {
                tvContent.setTextColor(0xff999999);
                tvContent.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            }


            return super.content(text);
        }
    }

    /**
     * Image popup whose cancel control is a separate image view; that control shows or hides but
     * never displays the cancel text.
     */
    public static class Popup_7 extends Builder {

        public Popup_7(Activity activity) {
            super(R.layout.dialog_new_common_popup_7, activity);
        }

        public Popup_7(int layoutId, Activity activity) {
            super(layoutId, activity);
        }

        public static CommonPopupView show(Activity activity, String imageUrl, String title, String content, String confirmText, @Nullable View.OnClickListener confirmListener
                , @Nullable String cancelText, @Nullable View.OnClickListener cancelListener, boolean cancelable) {
            // An empty URL selects the no-image layout before anything is inflated.
            int layoutId = TextUtils.isEmpty(imageUrl) ? R.layout.dialog_new_common_popup_7_no_image : R.layout.dialog_new_common_popup_7;
            return new Popup_7(layoutId, activity)
                    .image(imageUrl)
                    .title(title)
                    .content(content)
                    .confirm(confirmText, confirmListener)
                    .cancel(cancelText, cancelListener)
                    .cancelable(cancelable)
                    .create()
                    .show();
        }

        @Override
        public Builder image(String url) {
            ImageView imageView = (ImageView) root.findViewById(IV_COMMON_POPUP_IMAGE);
            // The image view is shown only when there is a URL to load; otherwise it is hidden.
            if (imageView != null && !TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(activity, url, imageView)
                        .onCompleted(Popup_7::onImageLoaded);
            } else if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            return this;
        }

        private static void onImageLoaded(Bitmap bitmap) {

        }

        @Override
        public Builder content(String text) {
            return super.content(text);
        }

        @Override
        public Builder cancel(@Nullable String text, @Nullable View.OnClickListener listener) {
            // Uses its own cancel image view, not the shared cancel ID, and does not call super.
            // The text only decides visibility, and an empty text leaves cancelClicks unset.
            ImageView imageView = (ImageView) root.findViewById(R.id.iv_popup_7_cancel);
            if (imageView != null) {
                if (TextUtils.isEmpty(text)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    // The listener gets the image view as its clicked view; the popup's subscriber
                    // then dismisses.
                    cancelClicks = RxView.clicks(imageView).doOnNext(aVoid -> onCancelImageClicked(listener, imageView, aVoid));
                }
            }
            return this;
        }

        private static void onCancelImageClicked(View.OnClickListener listener, ImageView view, Void aVoid) {
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}
