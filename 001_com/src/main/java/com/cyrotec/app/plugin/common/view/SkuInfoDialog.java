/*
 * Bottom-sheet dialog that lets the user pick one SKU of a supply and a quantity, then hands the
 * choice to a callback as an AddCardEntity. The constructor inflates the content view, wires its
 * widgets and prepares a DialogPlus builder. initData fills the header and builds one chip per SKU
 * through addSkuViews, preselecting the first. A chip tap goes through notifyDataChange, which
 * re-highlights the chips and refreshes price, unit, image, minimum order and amount. The amount
 * view reports into the amount field, and the confirm tap reads selectedSku, supplyId and amount;
 * dismiss has no effect until show has created the DialogPlus.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.AddCardEntity;
import com.cyrotec.app.plugin.common.entity.SkuInfoEntity;
import com.cyrotec.app.plugin.common.entity.SkuItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

@NBSInstrumented
public class SkuInfoDialog extends BaseDialog implements View.OnClickListener, AmountView.OnAmountChangeListener {
    private ImageView skuImage;
    private ImageView closeImage;
    private TextView titleView;
    private TextView priceView;
    private TextView unitView;
    private TextView supplyIdView;
    private TextView moqView;
    private FlowLayout skuLayout;
    private AmountView amountView;
    private Button confirmButton;
    private Context context;
    private View contentView;
    /**
     * Stays null until the first show() builds the dialog from dialogBuilder; dismiss() checks for
     * that.
     */
    @Nullable
    private DialogPlus dialogPlus;
    private DialogPlus.Builder dialogBuilder;
    /**
     * Set to the first chip's item by addSkuViews and replaced by chip taps; a confirm tap does
     * nothing while it is null.
     */
    private SkuItemEntity selectedSku;
    /**
     * Written only by onAmountChange and starts at 0, so confirm is ignored until the amount view
     * has reported a positive value.
     */
    private long amount;
    /**
     * Copied from the entity in initData and sent as spu_id on confirm.
     */
    private long supplyId;
    private Callback callback;

    public SkuInfoDialog(Context context, Callback callback) {
        super(context);
        // The check runs after super(context), so it guards only the inflation and resource use
        // done by this class.
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        this.callback = callback;
        // Inflated with no parent; the view is placed later through the DialogPlus content holder.
        contentView = LayoutInflater.from(context).inflate(R.layout.ymt_common_plugin_dialog_sku_info, null);
        initView();
        // Only the builder is kept here; the dialog itself is created lazily in show().
        dialogBuilder = new DialogPlus.Builder(context)
                .setBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setInAnimation(SkuInfoDialog::slideInAnimation)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    /**
     * Called from onClick with the chosen SKU id, supply id and count, after the dialog has been
     * dismissed.
     */
    public interface Callback {
        void JsCallback(AddCardEntity addcardEntity);
    }

    /**
     * Old chips are removed first so that repeated initData calls do not stack duplicates; null
     * items are skipped and get no chip.
     */
    private void addSkuViews(List<SkuItemEntity> skuItemEntityList) {
        if (skuLayout.getChildCount() > 0) {
            skuLayout.removeAllViews();
        }
        for (int i = 0; i < skuItemEntityList.size(); i++) {
            SkuItemEntity skuItemEntity = skuItemEntityList.get(i);
            if (skuItemEntity != null) {
                TextView skuView = new TextView(getContext());
                skuView.setBackground(getContext().getResources().getDrawable(R.drawable.ymt_common_plugin_radius_white_bg_stroke));
                int paddingHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
                int paddingVertical = getContext().getResources().getDimensionPixelSize(R.dimen.px_8);
                skuView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                skuView.setTextColor(getContext().getResources().getColor(2131099785));
                skuView.setText(skuItemEntity.title);
                skuView.setTextSize(DisplayUtil.getDimenDp(R.dimen.px_28));
                // The chip's child index in skuLayout is copied for the lambda and passed to
                // notifyDataChange as the chip to highlight.
                int finalI = skuLayout.getChildCount();
                skuView.setOnClickListener(v -> onSkuClick(skuItemEntity, finalI, v));
                // Preselection hangs on list index 0, so if the first item is null no chip is
                // highlighted and selectedSku stays as it was.
                if (i == 0) {
                    // Price is held in hundredths: 1250 becomes 12.5 and is shown as "12.5".
                    Double price = skuItemEntity.price * 1.0 / 100;
                    this.selectedSku = skuItemEntity;
                    priceView.setText(String.valueOf(price));
                    skuView.setBackground(getContext().getResources().getDrawable(R.drawable.ymt_common_plugin_radius_yellow_bg_stroke));
                    unitView.setText("元/" + skuItemEntity.unit_name);
                    if (!TextUtils.isEmpty(skuItemEntity.pic)) {
                        ImageLoadManager.loadImage(getContext(), skuItemEntity.pic, skuImage, R.drawable.ymt_entrance_favorite_default_icon);
                    }
                    // A non-positive minimum leaves the minimum-order text untouched, yet the
                    // amount is still seeded with that value below.
                    if (skuItemEntity.moq > 0) {
                        moqView.setText(skuItemEntity.moq + skuItemEntity.unit_name + "起");
                    }
                    amountView.setAmount(skuItemEntity.moq);
                }
                skuLayout.addView(skuView);
            }
        }
    }

    /**
     * Wraps notifyDataChange in the click instrumentation enter and exit calls.
     */
    private void onSkuClick(SkuItemEntity skuItemEntity, int i, View selectedView) {
        NBSActionInstrumentation.onClickEventEnter(selectedView);
        notifyDataChange(skuItemEntity, i);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Puts the view 1000 px below its resting place and animates it back to 0 over 500 ms, so the
     * sheet slides up.
     */
    private static ViewPropertyAnimator slideInAnimation(View view) {
        view.setTranslationY(1000);
        return view.animate().setDuration(500).translationY(0);
    }

    /**
     * Must run after contentView is inflated; the close icon dismisses, confirm goes to onClick
     * and amount changes go to onAmountChange.
     */
    private void initView() {
        skuImage = contentView.findViewById(R.id.iv_sku_image);
        closeImage = contentView.findViewById(R.id.iv_close);
        titleView = contentView.findViewById(R.id.tv_title);
        priceView = contentView.findViewById(R.id.tv_price);
        unitView = contentView.findViewById(R.id.tv_unit);
        supplyIdView = contentView.findViewById(R.id.tv_supply_id);
        moqView = contentView.findViewById(R.id.tv_moq);
        skuLayout = contentView.findViewById(R.id.layout_sku);
        amountView = contentView.findViewById(R.id.amount_view);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        closeImage.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this);
        amountView.setOnAmountChangeListener(this);
    }


    /**
     * Does nothing before the first show() and does not call the base dismiss; it only hides the
     * DialogPlus.
     */
    @Override
    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }


    /**
     * A null entity returns at once and leaves whatever the dialog showed before; a null title is
     * shown as empty text.
     */
    public void initData(SkuInfoEntity skuInfoEntity) {
        if (skuInfoEntity == null) {
            return;
        }
        supplyId = skuInfoEntity.supply_id;
        ImageLoadManager.loadImage(getContext(), skuInfoEntity.cover_image, skuImage, R.drawable.ymt_entrance_favorite_default_icon);
        titleView.setText(skuInfoEntity.title == null ? "" : skuInfoEntity.title);
        supplyIdView.setText("供应编号" + skuInfoEntity.supply_id);
        addSkuViews(skuInfoEntity.supplies_sku);
    }

    /**
     * Walks every chip, highlights the one at index finalI and resets the rest; only the matching
     * index updates selectedSku and the price, unit, image, minimum and amount fields.
     */
    public void notifyDataChange(SkuItemEntity skuItemEntity, int finalI) {

        // If finalI matches no child, every chip is reset to the unselected look and the current
        // selection is left unchanged.
        for (int j = 0; j < skuLayout.getChildCount(); j++) {
            if (skuLayout.getChildAt(j) instanceof TextView) {
                if (finalI == j) {
                    (( TextView )skuLayout.getChildAt(j)).setBackground(getContext().getResources().getDrawable(R.drawable.ymt_common_plugin_radius_yellow_bg_stroke));
                    (( TextView )skuLayout.getChildAt(j)).setTextColor(getContext().getResources().getColor(2131099921));
                    selectedSku = skuItemEntity;
                    Double price = skuItemEntity.price * 1.0 / 100;
                    priceView.setText(String.valueOf(price));
                    unitView.setText("元/" + selectedSku.unit_name);
                    if (!TextUtils.isEmpty(selectedSku.pic)) {
                        ImageLoadManager.loadImage(getContext(), selectedSku.pic, skuImage, R.drawable.ymt_entrance_favorite_default_icon);
                    }
                    if (skuItemEntity.moq > 0) {
                        moqView.setText(selectedSku.moq + selectedSku.unit_name + "起");
                    }
                    amountView.setAmount(skuItemEntity.moq);
                } else {
                    (( TextView )skuLayout.getChildAt(j)).setBackground(getContext().getResources().getDrawable(R.drawable.ymt_common_plugin_radius_white_bg_stroke));
                    (( TextView )skuLayout.getChildAt(j)).setTextColor(getContext().getResources().getColor(2131099785));
                }
            }
        }
    }

    /**
     * The only writer of the amount field that onClick checks.
     */
    @Override
    public void onAmountChange(View view, long amount) {
        this.amount = amount;
    }

    /**
     * Handles the confirm button only, because the close icon has its own listener.
     */
    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before anything else, including the tracking event below.
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/SkuInfoDialog");
        // Nothing is sent unless a callback exists, a SKU is selected and the amount is positive;
        // the dialog closes before the callback runs.
        if (callback != null && amount > 0 && selectedSku != null) {
            AddCardEntity addCardEntity = new AddCardEntity();
            addCardEntity.sku_id = selectedSku.supplies_sku_id;
            addCardEntity.spu_id = supplyId;
            addCardEntity.count = amount;
            dismiss();
            callback.JsCallback(addCardEntity);
        }
        // The event is tracked on every tap that passes the fast-click filter, whether or not
        // anything was confirmed.
        StatServiceUtil.trackEventWithValidation("purchase_assistant_main","function","确认购物车");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Any progress dialog is closed first; the DialogPlus is built on the first call and reused
     * after that.
     */
    @Override
    public void show() {
        DialogHelper.dismissProgressDialog();
        if (dialogPlus == null) {
            dialogPlus = dialogBuilder.create().show();
        } else {
            dialogPlus.show();
        }
    }
}
