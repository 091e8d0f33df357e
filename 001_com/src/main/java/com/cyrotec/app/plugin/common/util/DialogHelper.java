/*
 * Shows and closes DialogPlus popups through static methods, and keeps static references to the
 * current progress, hint and grid dialogs. Every dialog built by buildDialog gets a dismiss
 * listener that clears whichever of those fields points at it, so the fields follow the dialog
 * however it is closed. Most progress overloads end in showProgressDialogV2; V2, V3 and
 * showNoCancleDialog refuse to open a second dialog while mProgressDialog is showing. To replace a
 * dialog, showProgressDialogForced dismisses first and then shows, both on the main thread.
 * dismissProgressDialog reads mProgressDialog once and posts the dismiss to the app's main handler
 * when called off the main thread.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.GifView;

/**
 * 工具类：统一显示和关闭 DialogPlus 弹窗
 */
@NBSInstrumented
public class DialogHelper {

    /**
     * Set only by the three-argument showHintDialog. Cleared by the dismiss listener. Volatile, so
     * a write on one thread is seen by reads on another.
     */
    @Nullable
    private static volatile DialogPlus hintDialog;
    /**
     * Holds the dialog last opened by showGridDialog until that dialog is dismissed.
     */
    @Nullable
    private static volatile DialogPlus gridDialog;

    /**
     * The one progress dialog that the show methods check before opening another and that
     * dismissProgressDialog closes. It is public, so outside code can read or replace it.
     */
    @Nullable
    public static volatile DialogPlus mProgressDialog;

    /**
     * 构造一个使用默认背景色的 DialogPlus 构建器，由调用方完成后续设置和显示。
     */
    public static DialogPlus.Builder buildDialog(Activity activity, View contentView, DialogPlus.Gravity gravity) {
        // Uses R.color.bg_dialog as the default background.
        return buildDialog(activity, contentView, gravity, R.color.bg_dialog);
    }

    /**
     * 构造一个 DialogPlus 构建器，并可自定义背景颜色。
     *
     * 增加统一的 OnDismissListener，用于在弹窗关闭时清理对应的引用。
     */
    public static DialogPlus.Builder buildDialog(Activity activity, View contentView, DialogPlus.Gravity gravity, int bgColorResId) {
        // The listener must be set on every builder. Without it, the static fields would go on
        // pointing at closed dialogs after a back press or outside tap.
        return new DialogPlus.Builder(activity)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        DialogHelper.onDialogDismissed(dialog);
                    }
                })
                .setBackgroundColorResourceId(bgColorResId)
                .setGravity(gravity)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    /**
     * 显示一个自定义 DialogPlus，使用居中布局和默认背景色。
     */
    public static DialogPlus showDialog(Activity activity, View contentView) {
        return showDialog(activity, contentView, DialogPlus.Gravity.CENTER);
    }

    /**
     * 显示一个可指定位置的 DialogPlus 弹窗。
     */
    public static DialogPlus showDialog(Activity activity, View contentView, DialogPlus.Gravity gravity) {
        // The dialog is created and shown at once. The returned instance is not stored here;
        // callers that need tracking assign it to a field themselves.
        return buildDialog(activity, contentView, gravity).create().show();
    }

    /**
     * 清除已关闭弹窗的静态引用。
     */
    private static void clearDialogReference(DialogPlus dialog) {
        // Compares by identity, and each check stands alone. A dialog held in none of the fields
        // changes nothing.
        if (dialog == mProgressDialog) {
            mProgressDialog = null;
        }
        if (dialog == hintDialog) {
            hintDialog = null;
        }
        if (dialog == gridDialog) {
            gridDialog = null;
        }
    }

    /**
     * 由 DialogPlus 的 OnDismissListener 调用的关闭回调，用于同步清理引用。
     */
    static void onDialogDismissed(DialogPlus dialog) {
        // Package-private entry used by the listener installed in buildDialog.
        clearDialogReference(dialog);
    }

    /**
     * 关闭当前的过渡弹窗
     */
    public static void dismissDialog() {
        dismissProgressDialog();
    }

    /**
     * 关闭过渡弹窗，非主线程时切换到主线程关闭
     */
    public static void dismissProgressDialog() {
        // Takes one snapshot, so the null check, the log and the posted task all use the same
        // dialog, even if another thread replaces the field meanwhile.
        final DialogPlus dialogToDismiss = mProgressDialog;
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        LogUtil.d("dismissProgressDialog" + mainThread + "," + (dialogToDismiss != null));
        // With nothing tracked the call only logs and returns.
        if (dialogToDismiss == null) {
            return;
        }
        if (mainThread) {
            dismissDialogIfShowing(dialogToDismiss);
        } else {
            // When the posted task runs, the field may already hold a newer dialog.
            // dismissDialogIfShowing still closes the old snapshot but leaves the newer field
            // value alone.
            BaseYMTApp.getInstance().getMainHandler().post(() -> dismissDialogOnMainThread(dialogToDismiss));
        }
    }

    private static void dismissDialogIfShowing(@Nullable DialogPlus progressDialog) {
        if (progressDialog == null) {
            return;
        }
        // Clears the field only if it still points at this dialog, so a newer progress dialog
        // stays tracked.
        if (progressDialog == mProgressDialog) {
            mProgressDialog = null;
        }
        // A dialog that was already closed is not dismissed again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static void dismissDialogOnMainThread(final DialogPlus progressDialog) {
        dismissDialogIfShowing(progressDialog);
    }

    /**
     * 显示宫格弹窗，不设置副标题。
     *
     * @param activity   上下文
     * @param adapter    宫格适配器
     * @param itemClick  点击事件监听器
     * @param title      弹窗标题（为空时不设置）
     */
    public static DialogPlus showGridDialog(Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener itemClick, String title) {
        return showGridDialog(activity, adapter, itemClick, title, null);
    }

    /**
     * 显示带标题和副标题的宫格弹窗。
     *
     * 该方法构建了一个基于 GridView 的自定义对话框，包含主标题和副标题。
     */
    public static DialogPlus showGridDialog(Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener itemClick, String title, String subTitle) {
        // Inflated with no parent view; the DialogPlus content holder places it.
        View contentView = View.inflate(activity, R.layout.layout_dialog_item, null);
        final TextView dialog_title = (TextView) contentView.findViewById(R.id.dialog_title);
        TextView dialog_sub_title = (TextView) contentView.findViewById(R.id.dialog_sub_title);
        final GridView school_info_item = (GridView) contentView.findViewById(R.id.school_info_item);
        // An empty or null title or subtitle leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            dialog_sub_title.setText(subTitle);
        }

        school_info_item.setAdapter(adapter);
        school_info_item.setOnItemClickListener(itemClick);

        // Stored so the dismiss listener can clear it when this grid dialog closes.
        gridDialog = showDialog(activity, contentView);
        return gridDialog;
    }

    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, null);
    }

    /**
     * 先关闭当前 ProgressDialog，再显示新的进度条弹窗。
     *
     * @param activity 上下文
     * @param msg      提示信息（可为空）
     */
    /** Shows a progress dialog with a message over the screen in front. */
    public static void showLoadingDialog(String msg) {
        // Targets the app's current activity rather than one passed by the caller.
        showProgressDialogForced(BaseYMTApp.getInstance().getCurrentActivity(), msg);
    }

    /**
     * Off the main thread the call re-enters itself through the main handler, so both steps below
     * always run on the main thread.
     */
    public static void showProgressDialogForced(Activity activity, String msg) {
        // Off the main thread the whole replacement is posted, so the dismiss completes before the
        // new dialog is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseYMTApp.getInstance().getMainHandler().post(() -> showProgressDialogForced(activity, msg));
            return;
        }
        // Must come before the show. showProgressDialogV2 returns early while mProgressDialog is
        // showing. On the main thread this dismiss runs at once and nulls the field, so the next
        // line sees no dialog and opens a new one.
        DialogHelper.dismissProgressDialog();
        DialogHelper.showProgressDialog(activity, msg); // 创建新的 DialogPlus

    }

    public static void showProgressDialog(Activity activity, boolean isCancelable) {
        // Passes null as the message; the cancelable flag reaches showProgressDialogV2.
        showProgressDialog(activity, null, isCancelable);
    }

    /**
     * V2 Loading - 使用当前 Activity
     */
    public static void showProgressDialogV2() {
        // The current activity may be null; showProgressDialogV2 then returns without showing
        // anything.
        showProgressDialogV2(BaseYMTApp.getInstance().getCurrentActivity());
    }

    /**
     * V3 Loading - 使用当前 Activity
     */
    public static void showProgressDialogV3() {
        showProgressDialogV3(BaseYMTApp.getInstance().getCurrentActivity());
    }

    /**
     * V2 Loading，可取消
     */
    public static void showProgressDialogV2(Activity activity) {
        // The single-argument forms are always cancelable.
        showProgressDialogV2(activity, true);
    }

    /**
     * V3 Loading，可取消
     */
    public static void showProgressDialogV3(Activity activity) {
        showProgressDialogV3(activity, true);
    }

    /**
     * 显示提示性弹窗，按钮文本为“知道了”，无点击回调。
     */
    public static DialogPlus showHintDialog(Activity activity, String title, String body) {
        // Only this overload records the dialog in hintDialog. The five-argument form returns it
        // without tracking.
        hintDialog = showHintDialog(activity, title, body, "知道了", null);
        return hintDialog;
    }

    /**
     * 显示提示性弹窗（带标题、内容、按钮和点击回调）。
     *
     * @param activity    上下文
     * @param title       标题
     * @param body        内容（按 HTML 解析）
     * @param likeAButton 按钮文本
     * @param listener    点击回调（可为空）
     */
    public static DialogPlus showHintDialog(Activity activity, String title, String body, String likeAButton, View.OnClickListener listener) {
        // Inflated from the application context, not the activity; the dialog itself is still
        // attached to the given activity.
        View popupView = LayoutInflater.from(BaseYMTApp.getInstance()).inflate(R.layout.popup_window_submit_two_line_balck, null);
        // The view with id btn1 is the button and gets likeAButton. The title goes into title_tv,
        // and the body goes into tips_tv.
        TextView tvTitle = (TextView) popupView.findViewById(R.id.btn1);
        TextView tvBody = (TextView) popupView.findViewById(R.id.tips_tv);
        TextView tvSubTitle = (TextView) popupView.findViewById(R.id.title_tv);
        // Gives the popup a minimum width of the px_400 dimension, converted to pixels.
        popupView.setMinimumWidth(BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_400));
        tvTitle.setText(likeAButton);
        tvBody.setText(Html.fromHtml(body));
        tvSubTitle.setText(title);

        // The local dialog is captured by the click lambda so the button closes this exact
        // instance.
        final DialogPlus hintDialog = showDialog(activity, popupView);

        // The click goes through onHintButtonClick, which closes the dialog before running the
        // caller's listener.
        tvTitle.setOnClickListener(view -> onHintButtonClick(hintDialog, listener, view));

        return hintDialog;
    }

    /**
     * 显示一个带提示文字的进度弹窗，并记录为当前 ProgressDialog。
     */
    public static void showNoCancleDialog(Activity activity, String msg) {
        // Activity must be non-null; it is not replaced with the current activity here. A
        // finishing activity or an already showing progress dialog makes the call a no-op.
        if (activity.isFinishing() || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }
        View popupView = View.inflate(BaseYMTApp.getInstance(), R.layout.plugin_common_view_progress_hint, null);
        // Without a message, the layout's own text stays.
        if (!TextUtils.isEmpty(msg)) {
            TextView msgTextView = popupView.findViewById(R.id.message_textview);
            msgTextView.setText(msg);
        }
        // Tracked as the progress dialog, so dismissProgressDialog and the guards in V2 and V3
        // treat it the same way.
        mProgressDialog = showDialog(activity, popupView);
    }

    /**
     * 显示一个(透明背景,固定大小)的过渡 ProgressDialog 弹窗。
     *
     * @param activity 上下文环境
     */
    public static void showProgressDialog(Activity activity, String message) {
        showProgressDialog(activity, message, true);
    }

    /**
     * V2 Loading
     * 显示一个(透明背景,固定大小)的过渡 V2 ProgressDialog 弹窗。
     *
     * @param activity   上下文环境，为空时使用当前 Activity
     * @param isCancelAble 标识是否可取消
     */
    public static void showProgressDialogV2(Activity activity, boolean isCancelAble) {
        // A null activity falls back to the app's current activity, which can itself be null.
        if (activity == null) {
            activity = BaseYMTApp.getInstance().getCurrentActivity();
        }
        LogUtil.d("showProgressDialog2" + (activity == null) + "," + (mProgressDialog != null && mProgressDialog.isShowing()));

        // Keeps at most one progress dialog on screen. A second call while one is showing does
        // nothing, so callers that need a fresh one use showProgressDialogForced.
        if (activity == null || activity.isFinishing() || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }

        // Uses the activity's inflater; a null result ends the call quietly.
        View popupView = activity.getLayoutInflater().inflate(R.layout.plugin_common_view_progress_dialog, null);
        if (popupView == null) {
            return;
        }

        GifView gifView = popupView.findViewById(R.id.image_gif);
        // The V2 and V3 loaders share this layout and flow and differ only in the gif resource set
        // here.
        gifView.setGifResource(R.drawable.loading_v2);

        // Uses a transparent background so only the gif shows, and records the dialog in
        // mProgressDialog for later dismissal.
        mProgressDialog = buildDialog(activity, popupView, DialogPlus.Gravity.CENTER, android.R.color.transparent)
                .setCancelable(isCancelAble)
                .create()
                .show();
    }

    /**
     * V3 Loading
     * 显示一个(透明背景,固定大小)的过渡 V3 ProgressDialog 弹窗。
     *
     * @param activity   上下文环境，为空时使用当前 Activity
     * @param isCancelAble 标识是否可取消
     */
    public static void showProgressDialogV3(Activity activity, boolean isCancelAble) {
        if (activity == null) {
            activity = BaseYMTApp.getInstance().getCurrentActivity();
        }
        LogUtil.d("showProgressDialog3" + (activity == null) + "," + (mProgressDialog != null && mProgressDialog.isShowing()));

        if (activity == null || activity.isFinishing() || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }

        View popupView = activity.getLayoutInflater().inflate(R.layout.plugin_common_view_progress_dialog, null);
        if (popupView == null) {
            return;
        }

        GifView gifView = popupView.findViewById(R.id.image_gif);
        // Same flow as showProgressDialogV2, with the loading_v3 animation instead.
        gifView.setGifResource(R.drawable.loading_v3);

        mProgressDialog = buildDialog(activity, popupView, DialogPlus.Gravity.CENTER, android.R.color.transparent)
                .setCancelable(isCancelAble)
                .create()
                .show();
    }

    public static void showProgressDialog(boolean canceled) {
        // Uses the current activity and an empty message; the flag becomes the cancelable setting.
        showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity(), "", canceled);
    }

    public static void showProgressDialog(Activity activity, String message, boolean isCancelable) {
        // Every three-argument progress call ends in the V2 loader.
        showProgressDialogV2(activity, isCancelable);
    }

    /**
     * Wrapped in the click instrumentation's enter and exit calls. The dialog closes first, then
     * the optional listener runs with the same view; a null listener just closes the dialog.
     */
    private static void onHintButtonClick(final DialogPlus hintDialog, View.OnClickListener listener, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        hintDialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
