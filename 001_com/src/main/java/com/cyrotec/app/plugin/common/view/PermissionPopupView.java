/*
 * Builds a centered modal dialog from an inflated layout. The layout holds a title, content text
 * and confirm and cancel buttons, looked up by the fixed IDs below. Builder methods fill whichever
 * of those views exist and turn button clicks into Rx observables that call the caller's listener.
 * create passes the builder to the constructor, which wraps the view in a DialogPlus with a
 * transparent background and subscribes to both click streams. After the caller's listener runs,
 * each click dismisses the dialog. Dismissal clears the dialog reference, so one instance can be
 * shown only until it is first dismissed.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.util.DisplayUtil;

import rx.Observable;

/**
 * 弹出框
 * PopupPermission(固定布局的弹出框，包含标题、内容、确认、取消)
 */
public class PermissionPopupView {

    //弹出框控件ID
    public static final int BT_COMMON_POPUP_CANCEL = R.id.bt_common_popup_cancel;
    /**
     * The layout given to a Builder should use these IDs; any view that is missing is skipped
     * silently by the matching builder method.
     */
    public static final int BT_COMMON_POPUP_CONFIRM = R.id.bt_common_popup_confirm;
    public static final int TV_COMMON_POPUP_CONTENT = R.id.tv_common_popup_content;
    public static final int TV_COMMON_POPUP_TITLE = R.id.tv_common_popup_title;

    /**
     * Set to null by the dismiss listener, which makes later show and dismiss calls do nothing.
     */
    private DialogPlus dialog;
    Activity activity;


    /**
     * Fixes the layout to view_permission_popup and restyles the content text depending on whether
     * a title is shown.
     */
    public static class PopupPermission extends Builder {

        public PopupPermission(Activity activity) {
            super(R.layout.view_permission_popup, activity);
        }

        /**
         * Sets title before content, which matters because content reads the title's text to
         * choose its styling.
         */
        public static PermissionPopupView show(final Activity activity,
                                               String title,
                                               String content,
                                               String confirm,
                                               View.OnClickListener confirmListener,
                                               String cancel,
                                               View.OnClickListener cancelListener,
                                               boolean cancelable) {
            return new PopupPermission(activity)
                    .title(title).content(content).confirm(confirm, confirmListener)
                    .cancel(cancel, cancelListener).cancelable(cancelable).create().show();

        }

        @Override
        public Builder content(String content) {
            TextView tv_content = (TextView) view.findViewById(TV_COMMON_POPUP_CONTENT);
            TextView tv_title = (TextView) view.findViewById(TV_COMMON_POPUP_TITLE);
            if (tv_title == null || tv_content == null) {
                return super.content(content);
            } else if (TextUtils.isEmpty(tv_title.getText().toString().trim())) {
                tv_content.setTextColor(0xFF333333);
                tv_content.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
            } else {
                tv_content.setTextColor(0xFF999999);
                tv_content.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            }
            return super.content(content);
        }
    }

    /**
     * Holds the inflated view while it is filled in; the click streams it builds stay inactive
     * until the PermissionPopupView constructor subscribes to them.
     */
    public static abstract class Builder {
        final Activity activity;
        View view;
        boolean cancelable = true;
        Observable<Void> confirmClicks;
        Observable<Void> cancelClicks;

        public Builder(int id, Activity activity) {
            this.activity = activity;
            // Inflated with no parent, so the layout is attached only when DialogPlus takes it as
            // content.
            this.view = View.inflate(activity, id, null);
        }

        public Builder content(String content) {
            TextView tv_common_popup_content = (TextView) view.findViewById(TV_COMMON_POPUP_CONTENT);
            if (tv_common_popup_content != null) {
                // Content is parsed as HTML, so markup in the string is rendered rather than shown
                // literally.
                tv_common_popup_content.setText(Html.fromHtml(content));
            }
            return this;
        }


        public boolean cancelable() {
            return cancelable;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder confirm(String confirm, final View.OnClickListener listener) {
            final Button confirmButton = (Button) view.findViewById(BT_COMMON_POPUP_CONFIRM);
            if (confirmButton != null) {
                confirmButton.setText(confirm);
                // doOnNext runs the caller's listener before the constructor's subscriber
                // dismisses the dialog, so the listener sees the dialog still open.
                confirmClicks = RxView.clicks(confirmButton).doOnNext(aVoid -> notifyConfirmClick(listener, confirmButton, aVoid));
            }
            return this;
        }

        public Builder cancel(String cancel, final View.OnClickListener listener) {
            TextView cancelButton = (TextView) view.findViewById(BT_COMMON_POPUP_CANCEL);
            if (cancelButton != null) {
                // An empty label hides the cancel button and leaves cancelClicks null, so no
                // cancel subscription is made.
                if (TextUtils.isEmpty(cancel)) {
                    cancelButton.setVisibility(View.GONE);
                    return this;
                }
                cancelButton.setText(cancel);
                cancelClicks = RxView.clicks(cancelButton).doOnNext(aVoid -> notifyCancelClick(listener, cancelButton, aVoid));
            }
            return this;
        }

        private static void notifyCancelClick(View.OnClickListener listener, TextView cancelButton, Void aVoid) {
            if (listener != null) listener.onClick(cancelButton);
        }

        private static void notifyConfirmClick(View.OnClickListener listener, Button confirmButton, Void aVoid) {
            if (listener != null) listener.onClick(confirmButton);
        }

        public Builder title(String title) {
            TextView tv_title = (TextView) view.findViewById(TV_COMMON_POPUP_TITLE);
            if (tv_title != null) {
                // A null or empty title hides the title view; PopupPermission.content then uses
                // the untitled styling.
                if(TextUtils.isEmpty(title)){
                    tv_title.setVisibility(View.GONE);
                }else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(Html.fromHtml(title));
                }
            }
            return this;
        }

        public PermissionPopupView create() {
            return new PermissionPopupView(activity, this);
        }
    }

    public PermissionPopupView(Activity activity, Builder builder) {
        this.activity = activity;
        // The dialog's cancelable flag comes from the builder, which defaults to true.
        dialog = createDialogBuilder(activity, builder.view, DialogPlus.Gravity.CENTER)
                .setOnDismissListener(this::onDialogDismissed)
                .setCancelable(builder.cancelable())
                .create();
        // Subscribing here starts click delivery; without it the listeners set through confirm and
        // cancel would never run.
        if (builder.cancelClicks != null) {
            builder.cancelClicks.subscribe(this::onCancelClicked);
        }
        if (builder.confirmClicks != null) {
            builder.confirmClicks.subscribe(this::onConfirmClicked);
        }
    }

    private DialogPlus.Builder createDialogBuilder(Activity activity, View view, DialogPlus.Gravity gravity) {
        return buildDialog(activity, view, gravity, R.color.transparent);
    }

    private void onDialogDismissed(DialogPlus dialogPlus) {
        dialog = null;
    }

    private void onConfirmClicked(Void aVoid) {
        dismiss();
    }

    private void onCancelClicked(Void aVoid) {
        dismiss();
    }

    /**
     * Background color is a resource ID; createDialogBuilder always passes transparent and center
     * gravity.
     */
    public DialogPlus.Builder buildDialog(Activity activity, View view, DialogPlus.Gravity gravity, int bgColor) {
        return new DialogPlus.Builder(activity)
                .setBackgroundColorResourceId(bgColor)
                .setGravity(gravity)
                .setContentHolder(new DialogPlus.ViewHolder(view));
    }

    public PermissionPopupView dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return this;
    }

    public PermissionPopupView show() {
        // Does nothing once the dialog has been dismissed, because the dismiss listener has
        // cleared the reference.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }


}
