/*
 * Builds and shows a centered dialog about a user, with an avatar, a name, message lines, up to
 * three action buttons and a close icon. PopupUserOpBuild inflates the content view and fills it,
 * turning each button into an Rx click stream that first runs the caller's listener. create()
 * passes the builder to PopupUserOpView, whose constructor builds the DialogPlus and subscribes to
 * each stream, so a click on any wired button ends in dismiss(). All setters must therefore run
 * before create(), and show() closes other dialogs before showing this one. Once dismissed, the
 * instance drops its dialog and cannot be shown again.
 */
package com.cyrotec.app.mass.live.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Observable;

/**
 * 用户操作弹窗
 */
public class PopupUserOpView {

    private final Activity activity;
    /**
     * Cleared by the dismiss listener, so null means this popup was dismissed and both show() and
     * dismiss() become no-ops.
     */
    private DialogPlus dialog;

    public PopupUserOpView(Activity activity, PopupUserOpBuild popupUserOpBuild) {
        this.activity = activity;
        // Cancelable is read only once, here, so calling setCancelable after create() has no
        // effect.
        this.dialog = DialogHelper.buildDialog(activity, popupUserOpBuild.contentView, DialogPlus.Gravity.CENTER)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        PopupUserOpView.this.dialog = null;
                    }
                }).setCancelable(popupUserOpBuild.isCancelable()).create();
        // The streams are inert until subscribed; subscribing here attaches the real click
        // listeners, and doOnNext runs the caller's listener before the dismiss in these handlers.
        // A stream left null, such as the primary one with no listener, gives that button no
        // dismiss.
        if (popupUserOpBuild.primaryClicks!=null){
            popupUserOpBuild.primaryClicks.subscribe(v-> onPrimaryClick(v));
        }
        if (popupUserOpBuild.secondaryClicks!=null){
            popupUserOpBuild.secondaryClicks.subscribe(v-> onSecondaryClick(v));
        }
        if (popupUserOpBuild.closeClicks!=null){
            popupUserOpBuild.closeClicks.subscribe(v-> onCloseClick(v));
        }
        if (popupUserOpBuild.tertiaryClicks!=null){
            popupUserOpBuild.tertiaryClicks.subscribe(v-> onTertiaryClick(v));
        }
    }

    /**
     * Each handler ignores the emitted value, because the caller's listener already ran in the
     * builder's doOnNext.
     */
    private void onPrimaryClick(Object v) {
        dismiss();
    }

    private void onSecondaryClick(Object v) {
        dismiss();
    }

    private void onCloseClick(Object v) {
        dismiss();
    }

    private void onTertiaryClick(Object v) {
        dismiss();
    }

    /**
     * Returns this for chaining and does nothing if the dialog is already dismissed or not
     * showing.
     */
    public PopupUserOpView dismiss() {
        if (dialog !=null && dialog.isShowing()){
            dialog.dismiss();
        }
        return this;
    }

    /**
     * Fills the inflated content view one setter at a time; each setter returns the builder, and a
     * setter whose view id is absent from the layout does nothing.
     */
    public static class PopupUserOpBuild{
        private final View contentView;
        private final Activity activity;
        private Observable primaryClicks;
        private Observable secondaryClicks;
        private Observable closeClicks;
        private Observable tertiaryClicks;

        private boolean cancelable;

        public PopupUserOpBuild(Activity activity) {
            this.activity = activity;
            this.contentView = View.inflate(this.activity, R.layout.dialog_popup_user_operation, null);
            // The close icon always gets a stream, so every dialog can be closed from its icon;
            // onCloseClicked adds no action of its own.
            this.closeClicks = RxView.clicks(contentView.findViewById(R.id.iv_close)).doOnNext(v -> onCloseClicked(v));
        }

        private static void onCloseClicked(Void v) {
        }

        /**
         * One-call path: title is used both for the avatar fallback and for the name line, content
         * goes to the footnote and tip to the description. Returns the shown popup so the caller
         * can dismiss it later.
         */
        public static PopupUserOpView showDialog(Activity activity,String head,long uid, String title, String content, String tip, String primaryText, View.OnClickListener primaryButtonOnClickListener, String secondaryText, View.OnClickListener secondaryButtonOnClickListener, String tertiaryText, View.OnClickListener tertiaryButtonOnClickListener, boolean cancelable){
            return new PopupUserOpBuild(activity)
                    .setAvatar(head,uid, title)
                    .setMessage(title)
                    .setFootnote(content)
                    .setDescription(tip)
                    .setPrimaryButton(primaryText,primaryButtonOnClickListener)
                    .setSecondaryButton(secondaryText, secondaryButtonOnClickListener)
                    .setTertiaryButton(tertiaryText,tertiaryButtonOnClickListener)
                    .setCancelable(cancelable)
                    .create()
                    .show();
        }
        private PopupUserOpBuild setAvatar(String url,long uid,String firstName){
            FirstNameImageView imageView = contentView.findViewById(R.id.iv_avatar);
            // Avatar precedence: a non-empty url is loaded as an image, otherwise a non-empty name
            // goes to setFirstName, otherwise the default avatar drawable is used.
            if (!TextUtils.isEmpty(url)){
                ImageLoadManager.loadAvatar(activity, url, imageView);
            }else {
                if (!TextUtils.isEmpty(firstName)) {
                    imageView.setFirstName(firstName);
                } else {
                    imageView.setImageResource(R.drawable.ic_avatar);
                }
            }
            // Tapping the avatar opens the user card for uid but does not dismiss the dialog,
            // since the avatar has no click stream.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/live/view/PopupUserOpView$PopupUserOpBuild$1");
                    PluginWorkHelper.showUserCard(uid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return this;
        }
        private PopupUserOpBuild setMessage(String message){
            TextView view = contentView.findViewById(R.id.tv_name);
            if (view!=null){
                // The text is parsed as HTML, so markup in message is rendered rather than shown
                // literally.
                view.setText(Html.fromHtml(message));
            }
            return this;
        }

        private PopupUserOpBuild setTertiaryButton(String text, View.OnClickListener tertiaryButtonOnClickListener) {
            TextView view = contentView.findViewById(R.id.btn_tertiary);
            if (view != null){
                view.setText(text);
                // Unlike the primary button, this button and the secondary one always get a
                // stream, so they dismiss the dialog even with a null listener and stay visible
                // when the text is empty.
                this.tertiaryClicks = RxView.clicks(view).doOnNext(v -> invokeTertiary(tertiaryButtonOnClickListener, view,v));
            }
            return this;
        }

        /**
         * The listener receives the button view, not the Void value that the click stream emits.
         */
        private static void invokeTertiary(View.OnClickListener listener , TextView view, Void v){
            if (listener!=null){
                listener.onClick(view);
            }
        }

        private static void invokeSecondary(View.OnClickListener listener , TextView view, Void v){
            if (listener!=null){
                listener.onClick(view);
            }
        }

        private static void invokePrimary(View.OnClickListener listener , TextView view, Void v){
            if (listener!=null){
                listener.onClick(view);
            }
        }

        /**
         * Must be called before create(), which reads the flag once.
         */
        public PopupUserOpBuild setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public PopupUserOpBuild setDescription(String tip) {
            TextView view = contentView.findViewById(R.id.tv_tip);
            if (view!=null){
                view.setText(Html.fromHtml( tip));
            }
            return this;
        }

        public PopupUserOpView create() {
            return new PopupUserOpView(this.activity, this);
        }

        public PopupUserOpBuild setPrimaryButton(String text, View.OnClickListener onClickListener) {
            TextView view = contentView.findViewById(R.id.btn_primary);
            if (view!=null){
                // Primary button states: empty text hides it; text with a null listener shows it
                // disabled and without a stream; text with a listener enables it, and a click runs
                // the listener and then dismisses.
                if (TextUtils.isEmpty(text)){
                    view.setVisibility(View.GONE);
                }else {
                    view.setText(text);
                    if (onClickListener==null) {
                        view.setEnabled(false);
                    }else {
                        view.setEnabled(true);
                        this.primaryClicks = RxView.clicks(view).doOnNext(v -> invokePrimary(onClickListener,view,v));
                    }
                }
            }
            return this;
        }

        public PopupUserOpBuild setSecondaryButton(String text, View.OnClickListener onClickListener) {
            TextView view = contentView.findViewById(R.id.btn_secondary);
            if (view!=null){
                view.setText(text);
                this.secondaryClicks = RxView.clicks(view).doOnNext(v -> invokeSecondary(onClickListener,view,v));
            }
            return this;
        }

        public PopupUserOpBuild setFootnote(String content) {
            TextView view = contentView.findViewById(R.id.tv_msg);
            if (view!=null){
                // Null or empty content hides this line; otherwise it is shown and parsed as HTML.
                if (TextUtils.isEmpty(content)){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                    view.setText(Html.fromHtml(content));
                }
            }
            return this;
        }
    }

    public PopupUserOpView show() {
        //关闭其他Dialog
        DialogHelper.dismissDialog();
        // Skipped when this popup was already dismissed (dialog null) or is already showing, so
        // repeated calls do not stack.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }
}
