/*
 * Builds a centered popup that outside taps do not close, with its layout inflated once in the
 * constructor and wrapped by a DialogPlus builder. The DialogPlus itself is created on the first
 * show() and reused after that. setData fills the views from a payload and picks one of two
 * display modes; that choice also fixes the source and statName strings that show() and the
 * confirm click later send. The show and dismiss callbacks report to the shared PopupTaskManager,
 * so it can track whether a popup is on screen. Callers set data and an optional confirm listener,
 * then call show().
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class Dialog424Build extends BaseDialog implements View.OnClickListener {
    private Context context;

    /**
     * Runs from onClick before the dialog dismisses. It may stay null, in which case a confirm tap
     * only records the stat and closes the dialog.
     */
    private View.OnClickListener confirmListener;

    private View rootView;
    private FirstNameImageView avatarImage;
    private TextView nameText;
    private TextView productText;
    private ImageView closeButton;
    private ImageView topBgImage;
    private ImageView bgImage;
    private ImageView buttonImage;
    private ImageView subTitleImage;
    private ImageView titleImage;

    /**
     * Only the first show() calls create() on this builder; later shows reuse the DialogPlus it
     * produced, so changing the builder after that has no effect.
     */
    private DialogPlus.Builder builder;
    /**
     * Null until the first show(), so calling dismiss() before then does nothing.
     */
    @Nullable
    private DialogPlus dialogPlus;

    /**
     * Both stay empty until setData runs. show() sends source and onClick sends statName, so a
     * dialog that was never filled reports empty values.
     */
    private String source = "";
    private String statName = "";

    public Dialog424Build(Context context) {
        super(context);
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.dlg_424, null);

        initView();

        // The show and dismiss listeners keep PopupTaskManager's on-screen flag in step with the
        // dialog, whichever path closes it.
        builder = new DialogPlus.Builder(context)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setOnDismissListener(dialog -> onDialogDismissed(dialog))
                .setOnShowingListener(dialog -> onDialogShowing(dialog))
                .setBackgroundColorResourceId(R.color.null_project_88323132)
                .setCancelable(false) //点击外部是否cancel dialog
                .setContentHolder(new DialogPlus.ViewHolder(rootView));

    }

    /**
     * Clears the popup flag, dismisses the dialog and records a close stat. Dismissal also fires
     * onDialogDismissed, so the manager is told false twice. Unlike onClick, this handler has no
     * fast double-click guard.
     */
    private void onCloseClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PopupTaskManager.getInstance().onStatChanged(false);
        dismiss();
        StatServiceUtil.trackEventWithValidation("新引导签到弹窗", "function", "关闭_点击");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Static, so it touches no instance state. It runs on every dismissal, including dismissals
     * from onClick and from the close icon.
     */
    private static void onDialogDismissed(DialogPlus dialog) {
        StatServiceUtil.trackEventWithValidation("dialog_424", "function", "dismiss_dialog");
        //所有的弹窗需要处理这一句
        PopupTaskManager.getInstance().onStatChanged(false);
    }

    private static void onDialogShowing(DialogPlus dialog) {
        PopupTaskManager.getInstance().onStatChanged(true);
    }

    private void initView() {
        bgImage = (ImageView) rootView.findViewById(R.id.msg_424_dialog_bg_image);
        topBgImage = (ImageView) rootView.findViewById(R.id.top_bg_iv);
        titleImage = (ImageView) rootView.findViewById(R.id.msg_424_dialog_title_img);
        subTitleImage = (ImageView) rootView.findViewById(R.id.msg_424_dialog_sub_title_img);
        buttonImage = (ImageView) rootView.findViewById(R.id.msg_424_dialog_button);

        // Only the close icon gets its listener here; the image button's listener is attached at
        // the end of setData.
        closeButton = (ImageView) rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        avatarImage = (FirstNameImageView) rootView.findViewById(R.id.avatar_ic);
        nameText = (TextView) rootView.findViewById(R.id.alert_dialog_text);
        productText = (TextView) rootView.findViewById(R.id.alert_dialog_text_product);
    }

    @Override
    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The double-click key is this dialog's own hash, so rapid repeat taps on the image button
        // are dropped before any stat is sent or the callback runs.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/ui/dialog/Dialog424Build");

        // statName comes from the branch setData chose. For example, the branch with a sign and no
        // contact count sends the 好的_点击 label.
        StatServiceUtil.trackEventWithValidation("新引导签到弹窗", "function", statName);

        // The caller's callback runs first, and the dialog then closes whatever the callback did.
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }

        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * When hasSign is true and rightCount is 0, the avatar and product line are hidden and
     * nameText shows subDetail at px_36 in dark brown. Otherwise the avatar shows initials from
     * info_display_name, and the name appears at px_28 next to the product line. Any exception is
     * logged and swallowed, and the builder is returned either way.
     */
    public Dialog424Build setData(CommonPopupEntity.PopPayloadEntity model) {
        try {
            if (model.hasSign && model.rightCount == 0) {
                //无电话联系次数
                avatarImage.setVisibility(View.GONE);
                productText.setVisibility(View.GONE);
                nameText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36));
                nameText.setTextColor(0xFF5B2600);
                nameText.setText(model.subDetail);

                source = "无联系次数";
                statName = "好的_点击";
            } else {
                //有电话联系次数
                productText.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.VISIBLE);
                avatarImage.setFirstName(model.info_display_name, Color.parseColor("#00CC99"), Color.parseColor("#EAFBF7"));
                nameText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
                nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff333333));
                nameText.setText(model.info_display_name);
                // An empty info_product leaves whatever text productText already held.
                if (!TextUtils.isEmpty(model.info_product)) {
                    productText.setText(model.info_product);
                }

                source = "有联系次数";
                statName = "免费打电话_点击";
            }

            // This avatar load runs in both modes, including the one where avatarImage is hidden.
            // Each remote image is loaded only when its URL is non-empty; otherwise the view keeps
            // its layout default.
            if (!TextUtils.isEmpty(model.avatarUrl)) {
                ImageLoadManager.loadImage(getContext(), model.avatarUrl, avatarImage);
            }
            if (!TextUtils.isEmpty(model.bg)) {
                ImageLoadManager.loadImage(getContext(), model.bg, bgImage);
            }
            if (!TextUtils.isEmpty(model.title)) {
                ImageLoadManager.loadImage(getContext(), model.title, titleImage);
            }
            if (!TextUtils.isEmpty(model.topCenterBackground)) {
                ImageLoadManager.loadImage(getContext(), model.topCenterBackground, topBgImage);
            }
            if (!TextUtils.isEmpty(model.sub_title)) {
                ImageLoadManager.loadImage(getContext(), model.sub_title, subTitleImage);
            }

            if (!TextUtils.isEmpty(model.button)) {
                ImageLoadManager.loadImage(getContext(), model.button, buttonImage);
            }
            // This line sits at the end of the try block, so the listener is set only when the
            // steps before it finish without throwing.
            buttonImage.setOnClickListener(this);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/Dialog424Build");
        }
        return this;
    }

    public Dialog424Build setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * Each call, first or repeat, records a show event carrying the source chosen by setData.
     */
    @Override
    public void show() {
        if (dialogPlus == null) {
            dialogPlus = builder.create().show();
        } else {
            dialogPlus.show();
        }

        Map<String, String> params = new HashMap<>();
        params.put("function", "新引导签到弹窗_显示");
        params.put("source", source);
        ShowServiceUtil.trackEventWithParams("卖家首页", params);
    }
}
