/*
 * Builds a centered hot-search popup that outside taps can close, with a title, HTML content, a
 * subtitle, an optional image and confirm and cancel buttons, all inflated once in the
 * constructor. setData fills the views and sets the priority that is appended to every stat event
 * name, so it should run before show(). Confirm, cancel and a tap on the container each dismiss
 * the dialog. The dismiss callback then clears PopupTaskManager's popup flag, records a dismiss
 * event and forwards to the caller's OnDismissListener. The DialogPlus is created on the first
 * show() and reused after that.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class HotSearchDialogBuild extends BaseDialog {

    private Context context;

    @Nullable
    private OnDismissListener dismissListener;

    @Nullable
    private View.OnClickListener confirmListener;

    private View.OnClickListener cancelListener;

    private LinearLayout containerLayout;
    private TextView titleText;
    private TextView contentText;
    private TextView subTitleText;
    private TextView confirmText;
    private TextView cancelText;
    private RoundCornerImageView contentImage;
    private FrameLayout imageContainer;
    private ImageView closeImage;

    private DialogPlus.Builder builder;
    private View rootView;
    @Nullable
    private DialogPlus dialogPlus;
    /**
     * This value is never below 1, because setData maps any non-positive payload priority to 1. It
     * becomes the suffix of every stat event name; a priority of 3, for example, gives
     * seller_main_hot_search_dialog_3.
     */
    private int priority = 1; //优先级，用于统计

    public HotSearchDialogBuild(Context context) {
        super(context);

        // The null check runs before the context is used to inflate the layout.
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }

        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.dlg_hot_search, null);

        initView();
        // priority is read when the dismissal happens, so the event carries the value from the
        // latest setData call.
        builder = new DialogPlus.Builder(context)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        StatServiceUtil.trackEventWithValidation("seller_main_hot_search_dialog_" + priority, "function", "dismiss_dialog");
                        PopupTaskManager.getInstance().onStatChanged(false);
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                })
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(true);
                    }
                })
                .setBackgroundColorResourceId(R.color.null_project_88323132)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(true) //点击外部是否cancel dialog
                .setContentHolder(new DialogPlus.ViewHolder(rootView));
    }

    private void initView() {
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        subTitleText = (TextView) rootView.findViewById(R.id.tv_sub_title);
        imageContainer = (FrameLayout) rootView.findViewById(R.id.fl_image_container);
        confirmText = (TextView) rootView.findViewById(R.id.tv_confirm);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
        contentImage = (RoundCornerImageView) rootView.findViewById(R.id.iv_image);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous class, hashCode() resolves to the listener itself, not to
                // the dialog, so each button keeps its own double-click key.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/HotSearchDialogBuild$3");
                // Confirm runs the caller's listener before recording its stat, while cancel
                // records first. Both then dismiss, which also fires the dismiss callback.
                if (confirmListener != null)
                    confirmListener.onClick(v);
                StatServiceUtil.trackEventWithValidation("seller_main_hot_search_dialog_" + priority, "function", "click_confirm_btn");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/HotSearchDialogBuild$4");
                StatServiceUtil.trackEventWithValidation("seller_main_hot_search_dialog_" + priority, "function", "click_cancel_btn");
                if (cancelListener != null)
                    cancelListener.onClick(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeImage = (ImageView) rootView.findViewById(R.id.btn_close);
        // A tap on the container closes the dialog without any button stat; only the generic
        // dismiss event is recorded.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/HotSearchDialogBuild$5");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    /**
     * A null link hides the cancel button entirely. An empty text is replaced with a default label
     * and written back into the passed link, so the caller's entity is changed.
     */
    public HotSearchDialogBuild setCancelText(CommonPopupEntity.PopPayloadLinkEntity link) {
        if (link == null) {
            cancelText.setVisibility(View.GONE);
            return this;
        }

        cancelText.setVisibility(View.VISIBLE);
        if (link.text == null || link.text.equals("")) {
            link.text = "换个商品";
        }

        cancelText.setText(link.text);
        return this;
    }

    /**
     * Null or empty input falls back to the built-in default label.
     */
    public HotSearchDialogBuild setConfirmText(@Nullable String text) {
        if (text == null || text.equals("")) {
            text = "可以";
        }
        confirmText.setText(text);

        return this;
    }

    /**
     * model.pop_payload and its content must be non-null, since both are dereferenced. Each text
     * field is rendered as HTML and shown only when non-empty; otherwise its view is set to GONE
     * so the layout collapses. For example, a payload priority of 0 becomes 1, while 4 stays 4.
     */
    public HotSearchDialogBuild setData(CommonPopupEntity model) {
        CommonPopupEntity.PopPayloadEntity popPayloadEntity = model.pop_payload;
        priority = popPayloadEntity.priority > 0 ? popPayloadEntity.priority : 1;
        if (!TextUtils.isEmpty(popPayloadEntity.title)) {
            titleText.setText(Html.fromHtml(model.pop_payload.title));
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.pop_payload.content.toString())) {
            contentText.setText(Html.fromHtml(model.pop_payload.content.toString()));
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.pop_payload.sub_title)) {
            subTitleText.setText(Html.fromHtml(model.pop_payload.sub_title));
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }

        // Before loading, the URL goes through PicUtil.PicUrlParse with the px_222 size given for
        // both dimensions. The whole image frame is hidden when there is no URL.
        if (!TextUtils.isEmpty(model.pop_payload.content_url)) {
            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(model.pop_payload.content_url, context.getResources().getDimensionPixelSize(R.dimen.px_222),
                    context.getResources().getDimensionPixelSize(R.dimen.px_222)), contentImage);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        return this;
    }

    public HotSearchDialogBuild setOnCancelListener(@Nullable View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public HotSearchDialogBuild setOnConfirmListener(@Nullable View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public HotSearchDialogBuild setOnDismissListener(@Nullable OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * The show event is sent on every call, including repeat shows of the existing instance.
     */
    @Override
    public void show() {
        if (dialogPlus == null) {
            dialogPlus = builder.create().show();
        } else {
            dialogPlus.show();
        }
        //统计
        StatServiceUtil.trackEventWithValidation("seller_main_hot_search_dialog_" + priority, "function", "show");

    }

    public interface OnConfirmListener {
        void onConfirm(View v);
    }

    /**
     * Takes no arguments and runs after each dismissal, once the stat and popup-flag updates are
     * done.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
