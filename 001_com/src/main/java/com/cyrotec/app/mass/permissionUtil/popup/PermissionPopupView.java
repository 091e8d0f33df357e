/*
 * Builds and shows a centered popup dialog from an inflated layout, with a title, a message and
 * two buttons. A Builder subclass inflates the layout and fills its views. It also turns each
 * button's clicks into an Observable that first runs the caller's listener. build() passes the
 * builder to the PermissionPopupView constructor, which wraps the view in a DialogPlus and
 * subscribes to both click streams, so either button also closes the dialog. Every method and
 * callback first asks PatchProxy whether a redirect handles the call; if so, it returns that
 * result and skips its own body.
 */
package com.cyrotec.app.mass.permissionUtil.popup;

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
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.DialogPlus;

import rx.Observable;
import rx.functions.Action1;

public class PermissionPopupView {
    /**
     * Cleared by the dismiss listener, after which show() and dismiss() do nothing, so a closed
     * popup cannot be shown again through this object.
     */
    DialogPlus dialog;

    Activity activity;
    /**
     * Shared redirect passed to PatchProxy.proxy by the methods and callbacks of this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Ids that the setters look up in any layout given to a Builder; a layout without one of them
     * leaves that part untouched, because each setter checks the found view for null.
     */
    public static final int titleId = R.id.tv_common_popup_title;
    public static final int contentId = R.id.tv_common_popup_content;
    public static final int confirmId = R.id.bt_common_popup_confirm;
    public static final int cancelId = R.id.bt_common_popup_cancel;

    /**
     * The builder's click streams are read only here, so a button set on the builder after build()
     * does not affect this popup.
     */
    public PermissionPopupView(Activity activity, Builder builder) {
        this.activity = activity;
        dialog = createDialogBuilder(this.activity, builder.contentView, DialogPlus.Gravity.CENTER)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialogPlus) {
                        if (PatchProxy.proxy(new Object[]{dialogPlus}, this, patchRedirect, false, 2238, new Class[]{DialogPlus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                       // Nulling the field when the dialog reports that it was dismissed turns
                       // later show() calls into no-ops.
                       dialog = null;
                    }
                }).setCancelable(builder.isCancelable()).create();

        // cancelClicks stays null when setCancelButton was never called, was given empty text, or
        // found no view; in that case nothing subscribes.
        if (builder.cancelClicks != null) {
            builder.cancelClicks.subscribe(new Action1<Void>() {
                @Override
                public void call(Void x) {
                    if (PatchProxy.proxy(new Object[]{x}, this, patchRedirect, false, 2240, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The builder's doOnNext has already run the caller's listener for this click,
                    // so the listener runs before the dialog closes.
                    dismiss();
                }
            });
        }

        if (builder.confirmClicks != null) {
            // Subscribing here is what starts RxView.clicks listening on the confirm button; until
            // then, clicks are not delivered.
            builder.confirmClicks.subscribe(new Action1<Void>() {
                @Override
                public void call(Void x) {
                    if (PatchProxy.proxy(new Object[]{x}, this, patchRedirect, false, 2242, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Subclasses supply the layout id. All setters write straight into the one inflated view, so
     * the setters fill that view in place rather than storing values.
     */
    public static abstract class Builder {
        public static ChangeQuickRedirect patchRedirect;
        View contentView;

        /**
         * Defaults to true; build() passes this value to DialogPlus.Builder.setCancelable.
         */
        boolean cancelable = true;
        Observable<Void> cancelClicks;
        Observable<Void> confirmClicks;

        final Activity activity;

        public Builder(int layoutId, Activity activity) {
            this.activity = activity;
            // Inflated without a parent; the view becomes the dialog's content in
            // createDialogBuilderWithColor.
            contentView = View.inflate(this.activity, layoutId, null);
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 2248, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            TextView titleTextView = (TextView) contentView.findViewById(titleId);
            if (titleTextView != null) {
                // An empty or null title hides the view but leaves its old text in place, which
                // matters to PopupPermission.setContent.
                if (TextUtils.isEmpty(title)) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setVisibility(View.VISIBLE);
                    // The title is parsed as HTML, so markup in the string renders instead of
                    // showing as text.
                    titleTextView.setText(Html.fromHtml(title));
                }
            }
            return this;
        }

        public Builder setContent(String content) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 2247, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            TextView messageTextView = (TextView) contentView.findViewById(contentId);
            if (messageTextView != null) {
                // Unlike the title, the content is never hidden; it is always parsed as HTML.
                messageTextView.setText(Html.fromHtml(content));
            }
            return this;
        }

        public Builder setConfirmButton(String confirmButton, final View.OnClickListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{confirmButton, listener}, this, patchRedirect, false, 2246, new Class[]{String.class, View.OnClickListener.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            final Button button = (Button) contentView.findViewById(confirmId);
            // The confirm button stays visible even with empty text, and its stream is created
            // whenever the view exists.
            if (button != null) {
                button.setText(confirmButton);
                // doOnNext runs the listener for each click before the subscriber added in the
                // constructor dismisses the dialog.
                confirmClicks = RxView.clicks(button).doOnNext(new Action1<Void>() {


                    @Override
                    public void call(Void aVoid) {
                        if (PatchProxy.proxy(new Object[]{aVoid}, this, patchRedirect, false, 2251, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if(listener!= null)
                            listener.onClick(button);
                    }
                });
            }
            return this;
        }

        public Builder setCancelButton(String cancel, final View.OnClickListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{cancel, listener}, this, patchRedirect, false, 2245, new Class[]{String.class, View.OnClickListener.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            final TextView cancelTextView = (TextView) contentView.findViewById(cancelId);
            if (cancelTextView != null) {
                // Empty cancel text hides the button and leaves cancelClicks null, which gives a
                // popup with one button.
                if (TextUtils.isEmpty(cancel)) {
                    cancelTextView.setVisibility(View.GONE);
                } else {
                    cancelTextView.setText(cancel);
                    // The listener receives the cancel view itself as the clicked view.
                    cancelClicks = RxView.clicks(cancelTextView).doOnNext(new Action1<Void>() {

                        @Override
                        public void call(Void aVoid) {
                            if (PatchProxy.proxy(new Object[]{aVoid}, this, patchRedirect, false, 2249, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (listener != null) {
                                listener.onClick(cancelTextView);
                            }
                        }
                    });
                }
            }
            return this;
        }

        public PermissionPopupView build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2244, new Class[0], PermissionPopupView.class);
            if (result.isSupported) {
                return (PermissionPopupView) result.result;
            }
            // Each call makes a new PermissionPopupView over this builder's single content view.
            return new PermissionPopupView(activity, this);
        }
    }

    public static class PopupPermission extends Builder {
        public static ChangeQuickRedirect patchRedirect5;
        public static PermissionPopupView create(PageEventActivity contextActivity, String title, String message, String confirm, View.OnClickListener confirmListener, String cancel, View.OnClickListener cancelListener, boolean cancelAbled) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{contextActivity, title, message, confirm, confirmListener, cancel, cancelListener, new Byte(cancelAbled ? (byte) 1 : (byte) 0)}, null, patchRedirect5, true, 2253, new Class[]{PageEventActivity.class, String.class, String.class, String.class, View.OnClickListener.class, String.class, View.OnClickListener.class, Boolean.TYPE}, PermissionPopupView.class);
            if (result.isSupported) {
                return (PermissionPopupView) result.result;
            }
            // The order matters: setTitle runs before the overridden setContent, which reads the
            // title view's text, and show() runs last so the returned popup is already visible.
            return new PermissionPopupView.PopupPermission(contextActivity).setTitle(title).setContent(message).
                    setConfirmButton(confirm, confirmListener).
                    setCancelButton(cancel, cancelListener).setCancelable(cancelAbled).build().show();
        }

        public PopupPermission(Activity contextActivity) {
            // Fixes the layout for this popup; the four ids above are looked up in it.
            super(R.layout.dialog_popup_6_1, contextActivity);
        }

        @Override
        public Builder setContent(String content) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, patchRedirect5, false, 2254, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            TextView tv_content = (TextView) contentView.findViewById(contentId);
            TextView tv_title = (TextView) contentView.findViewById(titleId);
            // Styling depends on what setTitle already wrote. With title "Camera", the content
            // gets the px_28 size. With an empty title, the title view is hidden but keeps
            // whatever text the layout gave it, so the check sees that text. If the layout's text
            // is blank, the content gets the px_32 size.
            if (tv_title != null && tv_content != null) {
                // Without a title the content is shown larger and darker
                if (TextUtils.isEmpty(tv_title.getText().toString().trim())) {
                    tv_content.setTextColor(0xff333333);
                    tv_content.setTextSize(DisplayUtil.getDimenPx(R.dimen.px_32));
                } else {
                    tv_content.setTextColor(0xff999999);
                    tv_content.setTextSize(DisplayUtil.getDimenPx(R.dimen.px_28));
                }

            }
            // The parent then sets the HTML-parsed text; only the color and size are decided here.
            return super.setContent(content);

        }

        /**
         * The same popup for any current activity (the app hands its current screen as an
         * Activity).
         */
        public static PermissionPopupView create(Activity contextActivity, String title, String message, String confirm, View.OnClickListener confirmListener, String cancel, View.OnClickListener cancelListener, boolean cancelAbled) {
            // Same chain as the PageEventActivity overload, for any Activity, without the
            // PatchProxy check.
            return new PermissionPopupView.PopupPermission(contextActivity).setTitle(title).setContent(message).
                    setConfirmButton(confirm, confirmListener).
                    setCancelButton(cancel, cancelListener).setCancelable(cancelAbled).build().show();
        }
    }

    private DialogPlus.Builder createDialogBuilder(Activity activity, View vg, DialogPlus.Gravity gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, vg, gravity}, this, patchRedirect, false, 2234, new Class[]{Activity.class, View.class, DialogPlus.Gravity.class}, DialogPlus.Builder.class);
        if (result.isSupported) {
            return (DialogPlus.Builder) result.result;
        }
        // All popups of this class get the transparency color resource as their background.
        return createDialogBuilderWithColor(activity, vg, gravity, R.color.transparency);
    }

    public PermissionPopupView show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2235, new Class[0], PermissionPopupView.class);
        if (result.isSupported) {
            return (PermissionPopupView) result.result;
        }
        // Showing only when not already showing keeps repeated calls from stacking. Returning this
        // lets create hand back the shown popup.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public PermissionPopupView dismiss() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2236, new Class[0], PermissionPopupView.class);
        if (result.isSupported) {
            return (PermissionPopupView) result.result;
        }
        // Dismissing only a showing dialog makes repeated dismiss calls harmless, for example a
        // button click after the dialog already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return this;
    }

    public DialogPlus.Builder createDialogBuilderWithColor(Activity activity, View contentView, DialogPlus.Gravity gravity, int backgroudColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, contentView, gravity, new Integer(backgroudColor)}, this, patchRedirect, false, 2237, new Class[]{Activity.class, View.class, DialogPlus.Gravity.class, Integer.TYPE}, DialogPlus.Builder.class);
        if (result.isSupported) {
            return (DialogPlus.Builder) result.result;
        }
        // Wraps the content view in a ViewHolder; gravity is CENTER when called from the
        // constructor.
        return new DialogPlus.Builder(activity).setBackgroundColorResourceId(backgroudColor).setGravity(gravity).setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

}
