/*
 * Shows a popup about supply ability, filling its views from a popup entity whose payload content
 * is parsed from JSON into a SupplyAbilityInfoEntity. The constructor inflates the layout, caches
 * its child views and configures a DialogPlus builder; chainable setters then fill texts,
 * listeners and the confirm label, and show() builds the dialog on its first call and reuses it
 * after that. Show and dismiss both report to PopupTaskManager's popup count and are tracked
 * through StatServiceUtil. setData should run before show, since the close and confirm click
 * handlers are attached only there.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.apiEntity.SupplyAbilityInfoEntity;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

public class SupplyAbilityDialogBuild extends BaseDialog {
    /**
     * Configured once in the constructor; show() creates the dialog from it only on the first
     * call.
     */
    private DialogPlus.Builder dialogBuilder;
    private Context context;
    private View contentView;
    @Nullable
    private DialogPlus dialog;
    private TextView guideTextView;
    private TextView priceView;
    private TextView unitView;
    private TextView moqView;
    private RelativeLayout contentLayout;
    private TextView priceLabelView;
    private TextView confirmTextView;
    private ImageView closeView;
    private ImageView supplyImageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView supplyScoreView;
    private TextView supplyTitleView;
    private TextView scoreLevelView;
    @Nullable
    private OnDismissListener dismissListener;
    @Nullable
    private View.OnClickListener confirmListener;
    private LinearLayout confirmLayout;

    public SupplyAbilityDialogBuild(Context context) {
        super(context);

        // Rejects null before the inflater and the builder below use the context.
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }

        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_supply_ability, null);

        // Caches the child views now, so every setter can use them before the dialog is ever
        // shown.
        initView();

        dialogBuilder = new DialogPlus.Builder(context)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialogPlus) {
                        // Runs on each dismissal: it tracks the event, reports the popup as no
                        // longer showing, and only then notifies the caller's listener, if one is
                        // set.
                        StatServiceUtil.trackEvent("supply_ability_dialog", "function", "dismiss_dialog");
                        //弹窗计数
                        PopupTaskManager.getInstance().onStatChanged(false);
                        if (dismissListener != null)
                            dismissListener.onDismiss();
                    }
                })
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        // Reports the popup as showing; this pairs with the false report sent on
                        // dismiss.
                        PopupTaskManager.getInstance().onStatChanged(true);
                        //弹窗计数
                    }
                })
                .setBackgroundColorResourceId(R.color.bg_transparent)
                .setCancelable(true)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));

    }

    private void initView() {

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_sub_title);
        supplyScoreView = (TextView) contentView.findViewById(R.id.tv_score);
        scoreLevelView = (TextView) contentView.findViewById(R.id.tv_level);

        supplyTitleView = (TextView) contentView.findViewById(R.id.tv_supply_title);
        guideTextView = (TextView) contentView.findViewById(R.id.tv_supply_guide_text);

        priceView = (TextView) contentView.findViewById(R.id.tv_price);
        unitView = (TextView) contentView.findViewById(R.id.tv_unit);
        priceLabelView = (TextView) contentView.findViewById(R.id.tv_price_label);
        moqView = (TextView) contentView.findViewById(R.id.tv_moq);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_container);

        // Sizes the container to the full screen width and height from DisplayUtil, replacing
        // whatever size the layout file gave it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        contentLayout.setLayoutParams(layoutParams);

        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        confirmTextView = (TextView) contentView.findViewById(R.id.tv_confirm);
        supplyImageView = (ImageView) contentView.findViewById(R.id.iv_supply_image);
        confirmLayout = (LinearLayout) contentView.findViewById(R.id.ll_confirm);
    }

    @Override
    public void dismiss() {
        // Does nothing before the first show(), because the dialog only exists after that call.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Returns the builder unchanged, so it can sit in a call chain without effect.
     */
    public SupplyAbilityDialogBuild initData() {

        return this;
    }

    public SupplyAbilityDialogBuild setConfirmText(@Nullable String text) {
        // Null or empty text falls back to the built-in label, so the button is never blank.
        String textString = (text == null || text.equals("")) ? "填写供货能力" : text;
        confirmTextView.setText(textString);

        return this;
    }

    public SupplyAbilityDialogBuild setData(CommonPopupEntity commonPopupEntity) {

        CommonPopupEntity.PopPayloadEntity popPayloadEntity = commonPopupEntity.pop_payload;
        // With no content, or content whose string form is empty, the views keep their layout
        // defaults and no click handlers are attached.
        if (popPayloadEntity.content != null && !TextUtils.isEmpty(popPayloadEntity.content.toString())) {
            try {
                // A parse failure, or a null result that fails on the first field read, goes to
                // the catch below and leaves the dialog partly filled.
                SupplyAbilityInfoEntity entity = JsonHelper.fromJson2(popPayloadEntity.content.toString(), SupplyAbilityInfoEntity.class);

                // The title is always set, while each later field is set only when non-empty, so
                // the layout's default text stays otherwise.
                titleView.setText(popPayloadEntity.title);
                if (!TextUtils.isEmpty(popPayloadEntity.sub_title)) {
                    subTitleView.setText(popPayloadEntity.sub_title);
                }
                if (!TextUtils.isEmpty(entity.supply_score)) {
                    supplyScoreView.setText(entity.supply_score);
                }

                if (!TextUtils.isEmpty(entity.score_level)) {
                    scoreLevelView.setText(entity.score_level);
                }

                if (!TextUtils.isEmpty(entity.price)) {
                    priceView.setText(entity.price);
                }

                if (!TextUtils.isEmpty(entity.unit_str)) {
                    // Prefixed with a slash so it reads after the price; a unit of "kg" shows as
                    // "/kg".
                    unitView.setText("/" + entity.unit_str);
                }

                if (!TextUtils.isEmpty(entity.moq_str)) {
                    moqView.setText(entity.moq_str);
                }
                if (!TextUtils.isEmpty(entity.guide_text)) {
                    guideTextView.setText(entity.guide_text);
                }
                if (!TextUtils.isEmpty(entity.supply_title)) {
                    supplyTitleView.setText(entity.supply_title);
                }
                if (!TextUtils.isEmpty(entity.supply_img)) {
                    // Loaded only when an image string is present; otherwise the layout's image
                    // stays.
                    ImageLoadManager.loadImage(getContext(), entity.supply_img, supplyImageView, R.drawable.ic_common_default, R.drawable.ic_common_default);
                }
                // Sums the measured widths of the price row's four texts. Each += casts the float
                // total back to int, so widths 40.6 and then 30.5 give 40 and then 70.
                int width = 0;
                width += priceLabelView.getPaint().measureText(priceLabelView.getText().toString());
                width += priceView.getPaint().measureText(priceView.getText().toString());
                width += unitView.getPaint().measureText(unitView.getText().toString());
                width += moqView.getPaint().measureText(moqView.getText().toString());
                // If the row is wider than the px_366 dimension, the MOQ text is hidden so the row
                // fits. Otherwise it is made visible again, which matters if setData runs twice.
                if (width > getContext().getResources().getDimensionPixelSize(R.dimen.px_366)) {
                    moqView.setVisibility(View.GONE);
                } else {
                    moqView.setVisibility(View.VISIBLE);
                }

                closeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Ignores a rapid repeat click on the same view, keyed by this listener's
                        // hashCode.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/dialog/SupplyAbilityDialogBuild$3");
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                confirmLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/dialog/SupplyAbilityDialogBuild$4");
                        // Read at click time, so setOnConfirmListener may be called before or
                        // after setData. The caller's listener runs before dismiss() is requested.
                        if (confirmListener != null) {
                            confirmListener.onClick(view);
                        }
                        dismiss();
                        StatServiceUtil.trackEvent("supply_ability_dialog", "function", "click_confirm_btn");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } catch (Exception e) {
                // Swallows any parse or binding failure so a bad payload does not reach the
                // caller; the method still returns this.
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/SupplyAbilityDialogBuild");
            }
        }
        return this;
    }


    public SupplyAbilityDialogBuild setOnConfirmListener(@Nullable View.OnClickListener listener) {
        this.confirmListener = listener;

        return this;
    }


    public SupplyAbilityDialogBuild setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }

    @Override
    public void show() {

        if (dialog == null) {
            // Later calls reuse this dialog, so the builder's settings are fixed after the first
            // show. The show event is tracked on every call.
            dialog = dialogBuilder.create().show();
        } else {
            dialog.show();
        }
        StatServiceUtil.trackEvent("supply_ability_dialog", "function", "show");
    }

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    /**
     * Called from the DialogPlus dismiss handler after the popup count has been updated.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
