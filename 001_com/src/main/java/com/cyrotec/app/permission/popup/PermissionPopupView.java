/*
 * Builds a centered permission dialog from an inflated layout. A Builder subclass inflates the
 * layout and fills in the title, content and button texts. Each button's clicks are wrapped in an
 * observable that first calls the caller's listener. build() passes the builder to the
 * PermissionPopupView constructor, which wraps the root view in a DialogPlus and subscribes to
 * both click streams, so a click also dismisses the dialog. Dismissal clears the dialog reference,
 * so the instance can't be shown again. Most methods first call PatchProxy and, when its result is
 * supported, return that result or stop without running their own body.
 */
package com.cyrotec.app.permission.popup;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.R;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.DialogPlus;

import rx.Observable;
import rx.functions.Action1;

/**
 * 通用尺寸大小dialog
 * 展示标题（如果标题传空，内容文字变大）、内容、取消按钮、确认按钮
 */
public class PermissionPopupView {
    /**
     * Static redirect handed to each PatchProxy call in this class; the inner classes keep their
     * own.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * View ids the builder looks up in the inflated layout; if the layout lacks one of them, the
     * matching setter does nothing.
     */
    public static final int titleViewId = R.id.tv_common_popup_title;
    public static final int contentViewId = R.id.tv_common_popup_content;
    public static final int confirmButtonId = R.id.bt_common_popup_confirm;
    public static final int cancelButtonId = R.id.bt_common_popup_cancel;

    /**
     * Set in the constructor and reset to null by the dismiss listener; show() and dismiss() both
     * check it for null before acting.
     */
    DialogPlus dialog;
    Activity activity;

    public PermissionPopupView(Activity activity,
                               final PermissionPopupView.Builder builder) {
        this.activity = activity;
        // The dialog is centered, and it is cancelable unless setCancelable(false) was called on
        // the builder before build().
        this.dialog = createDialogBuilder(activity, builder.rootView, DialogPlus.Gravity.CENTER)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 1885, new Class[]{DialogPlus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Clearing the reference makes this instance single-use: later show()
                        // calls find null and return without showing anything.
                        PermissionPopupView.this.dialog = null;
                    }
                })
                .setCancelable(builder.isCancelable())
                .create();

        // The streams built in the setters are lazy, so subscribing here is what makes a click run
        // the caller's listener (in doOnNext) and then dismiss. The stream is null if the button
        // view was missing or, for cancel, if an empty title hid it.
        if (builder.cancelClicks != null) {
            builder.cancelClicks.subscribe(new Action1<Void>() {
                @Override
                public void call(Void vd) {
                    if (PatchProxy.proxy(new Object[]{vd}, this, patchRedirect, false, 1887, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            });
        }
        if (builder.confirmClicks != null) {
            builder.confirmClicks.subscribe(new Action1<Void>() {
                @Override
                public void call(Void vd) {
                    if (PatchProxy.proxy(new Object[]{vd}, this, patchRedirect, false, 1889, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            });
        }
    }

    private DialogPlus.Builder createDialogBuilder(Activity activity,
                                                   View rootView, DialogPlus.Gravity gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, rootView, gravity}, this, patchRedirect, false, 1881, new Class[]{Activity.class, View.class, DialogPlus.Gravity.class}, DialogPlus.Builder.class);
        if (result.isSupported) {
            return (DialogPlus.Builder) result.result;
        }
        // Delegates with a fixed resource id passed as the overlay background.
        return createBuilder(activity, rootView, gravity, 2131034576);
    }

    /**
     * Acts only when the dialog still exists and is not showing. Returns this so it can end a
     * builder chain.
     */
    public PermissionPopupView show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1882, new Class[0], PermissionPopupView.class);
        if (result.isSupported) {
            return (PermissionPopupView) result.result;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Mirror of show(): acts only when the dialog exists and is showing.
     */
    public PermissionPopupView dismiss() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1883, new Class[0], PermissionPopupView.class);
        if (result.isSupported) {
            return (PermissionPopupView) result.result;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return this;
    }

    /**
     * Returns a DialogPlus.Builder that has not been created yet, with rootView wrapped as its
     * content; the caller still adds listeners and calls create().
     */
    public DialogPlus.Builder createBuilder(Activity activity, View rootView, DialogPlus.Gravity gravity, int overlayBackgroundResourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, rootView, gravity, new Integer(overlayBackgroundResourceId)}, this, patchRedirect, false, 1884, new Class[]{Activity.class, View.class, DialogPlus.Gravity.class, Integer.TYPE}, DialogPlus.Builder.class);
        if (result.isSupported) {
            return (DialogPlus.Builder) result.result;
        }
        return new DialogPlus.Builder(activity)
                .setBackgroundColorResourceId(overlayBackgroundResourceId)
                .setGravity(gravity)
                .setContentHolder(new DialogPlus.ViewHolder(rootView));
    }

    /**
     * Abstract: a subclass supplies the layout id through this constructor. The setters change
     * views inside rootView at once, not at build time. The click streams they store are
     * subscribed only when build() runs the PermissionPopupView constructor.
     */
    public static abstract class Builder {
        public static ChangeQuickRedirect patchRedirect;
        View rootView;
        /**
         * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called
         * before build().
         */
        boolean cancelable = true;

        final Activity activity;
        Observable<Void> confirmClicks;
        Observable<Void> cancelClicks;

        public Builder(int contentView, Activity activity) {
            this.activity = activity;
            // Inflated without a parent so it can later be handed to DialogPlus as the dialog
            // content.
            this.rootView = View.inflate(this.activity, contentView, null);
        }

        public PermissionPopupView build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1891, new Class[0], PermissionPopupView.class);
            if (result.isSupported) {
                return (PermissionPopupView) result.result;
            }
            // Call this after the setters: the constructor reads the click streams and the
            // cancelable flag now, so later setCancelable or button-setter calls don't change this
            // dialog's cancelability or dismiss wiring.
            return new PermissionPopupView(activity, this);
        }

        public Builder setCancelButton(String title, final View.OnClickListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{title, listener}, this, patchRedirect, false, 1892, new Class[]{String.class, View.OnClickListener.class}, PermissionPopupView.Builder.class);
            if (result.isSupported) {
                return (PermissionPopupView.Builder) result.result;
            }
            final TextView cancelButton = (TextView) rootView.findViewById(cancelButtonId);
            if (cancelButton != null) {
                // A null or empty title hides the button and returns before a stream is created,
                // so cancelClicks is not set here and a click on the hidden button can't dismiss.
                if (TextUtils.isEmpty(title)) {
                    cancelButton.setVisibility(View.GONE);
                    return this;
                }
                cancelButton.setText(title);
                // RxView.clicks emits once per click; doOnNext runs the caller's listener first,
                // and the constructor's subscriber then dismisses, so the listener runs before the
                // dialog closes.
                cancelClicks = RxView.clicks(cancelButton)
                        .doOnNext(new Action1<Void>() {
                            @Override
                            public void call(Void vd) {
                                if (PatchProxy.proxy(new Object[]{vd}, this, patchRedirect, false, 1896, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onClick(cancelButton);
                                }
                            }
                        });
            }

            return this;
        }

        public Builder setConfirmButton(String title, final View.OnClickListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{title, listener}, this, patchRedirect, false, 1893, new Class[]{String.class, View.OnClickListener.class}, PermissionPopupView.Builder.class);
            if (result.isSupported) {
                return (PermissionPopupView.Builder) result.result;
            }
            // Unlike the cancel button, an empty title does not hide this button; the text is set
            // as given.
            final Button confirmButton = (Button) rootView.findViewById(confirmButtonId);
            if (confirmButton != null) {
                confirmButton.setText(title);
                confirmClicks = RxView.clicks(confirmButton)
                        .doOnNext(new Action1<Void>() {
                            @Override
                            public void call(Void vd) {
                                if (PatchProxy.proxy(new Object[]{vd}, this, patchRedirect, false, 1898, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onClick(confirmButton);
                                }
                            }
                        });
            }
            return this;
        }

        public Builder setContent(String contentString) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{contentString}, this, patchRedirect, false, 1894, new Class[]{String.class}, PermissionPopupView.Builder.class);
            if (result.isSupported) {
                return (PermissionPopupView.Builder) result.result;
            }
            TextView contentTextView = (TextView) rootView.findViewById(contentViewId);
            if (contentTextView != null) {
                // The content is parsed as HTML, so tags such as <b> style the text rather than
                // show as text.
                contentTextView.setText(Html.fromHtml(contentString));
            }
            return this;
        }

        public Builder setTitle(String titleString) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{titleString}, this, patchRedirect, false, 1895, new Class[]{String.class}, PermissionPopupView.Builder.class);
            if (result.isSupported) {
                return (PermissionPopupView.Builder) result.result;
            }
            TextView titleTextView = (TextView) rootView.findViewById(titleViewId);
            if (titleTextView != null) {
                // An empty or null title hides the view. PopupPermission.setContent then makes the
                // content text darker and larger, as the class comment describes.
                if (TextUtils.isEmpty(titleString)) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(Html.fromHtml(titleString));
                }
            }
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

    }


    /**
     * Concrete builder tied to one fixed layout; its setContent also styles the content text
     * according to whether a title is present.
     */
    public static class PopupPermission extends Builder {
        public static ChangeQuickRedirect patchRedirect3;

        /**
         * Sets the title before the content because setContent reads the title view's text to pick
         * its style, then sets the buttons, cancelability, build and show. Returns the shown popup
         * so the caller can dismiss it later.
         */
        public static PermissionPopupView showPermissionPopup(final Activity showActivity, String title, String content, String confirmText,
                                                              View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener, boolean isCancelable) {
            // The boolean is packed as a Byte of 1 or 0 in the argument array for the proxy call.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{showActivity, title, content, confirmText, confirmListener, cancelText, cancelListener, new Byte(isCancelable ? (byte) 1 : (byte) 0)}, null, patchRedirect3, true, 1900, new Class[]{Activity.class, String.class, String.class, String.class, View.OnClickListener.class, String.class, View.OnClickListener.class, Boolean.TYPE}, PermissionPopupView.class);
            if (result.isSupported) {
                return (PermissionPopupView) result.result;
            }
            return new PopupPermission(showActivity)
                    .setTitle(title)
                    .setContent(content)
                    .setConfirmButton(confirmText, confirmListener)
                    .setCancelButton(cancelText, cancelListener)
                    .setCancelable(isCancelable)
                    .build()
                    .show();
        }

        public PopupPermission(Activity activity) {
            // 首先调取super，设置contentView
            super(R.layout.dialog_popup_6_1, activity);
        }

        @Override
        public Builder setContent(String contentString) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{contentString}, this, patchRedirect3, false, 1901, new Class[]{String.class}, PermissionPopupView.Builder.class);
            if (result.isSupported) {
                return (PermissionPopupView.Builder) result.result;
            }
            TextView contentTextView = (TextView) rootView.findViewById(contentViewId);
            TextView titleTextView = (TextView) rootView.findViewById(titleViewId);
            // If either view is missing, the styling is skipped and super still sets the text.
            if (titleTextView != null && contentTextView != null) {
                // 没有标题时内容文字更深更大
                if (TextUtils.isEmpty(titleTextView.getText().toString().trim())) {
                    contentTextView.setTextColor(0xff333333);
                    // The size comes from a dimension resource converted by
                    // DisplayUtil.getDimenDp; setTextSize with one argument reads it as sp.
                    contentTextView.setTextSize(DisplayUtil.getDimenDp(2131100475));
                } else {
                    // ff999999
                    contentTextView.setTextColor(0xff999999);
                    contentTextView.setTextSize(DisplayUtil.getDimenDp(2131100430));
                }
            }

            // The base method sets the HTML text after the styling above.
            return super.setContent(contentString);
        }

    }

}
