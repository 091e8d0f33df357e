/*
 * Buyer-online popup variant that shows the first buyer as a bordered first-name avatar and up to
 * three buyers in a plain RecyclerView list. Call clicks from the popup button or from any row go
 * to the base callSeller(), and the close icon dismisses the popup. All binding happens in
 * bindContent, called from the base constructor, and an empty data list leaves the inflated layout
 * untouched.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.buyer_online;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.SimpleRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.SpannableStringUtils;
import com.cyrotec.app.plugin.common.view.BorderFirstNameImageView;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;

import java.util.List;

import rx.Observable;

@NBSInstrumented
public class BuyerOnlinePopupWindowV2 extends BaseBuyerOnlinePopupWindow {

    public BuyerOnlinePopupWindowV2(Context context, PopupResult result) {
        super(context, result);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_buyer_online_v2;
    }

    @Override
    String getPageName() {
        return "buyer_online_popup_v2";
    }

    @Override
    void bindContent(PopupResult popupResult, View contentView, Context context) {
        // data must be non-null. An empty list returns before any view or listener is bound.
        if (popupResult.data.isEmpty()) {
            return;
        }
        BorderFirstNameImageView firstNameImageView = contentView.findViewById(R.id.iv_first_name);
        PopupResult.CallMatchEntity bindData = popupResult.data.get(0);
        // An empty first display name falls back to a fixed one-character placeholder. The two
        // parsed colors are passed along with the name.
        firstNameImageView.setFirstName(TextUtils.isEmpty(bindData.displayName) ? "游" : bindData.displayName, Color.parseColor("#05a3ff"), Color.parseColor("#ebf7ff"));
        // The avatar border uses a light blue color and the px_2 dimension as its width.
        firstNameImageView.setBorder(Color.parseColor("#CCEBFF"), SizeUtil.px(R.dimen.px_2));
        firstNameImageView.setTextSize(SizeUtil.px(R.dimen.px_24));

        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        // Rows are spaced by the px_16 dimension converted to pixels.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(SizeUtil.px(R.dimen.px_16));
        spaceItemDecoration.setSpaceType(8);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // This is synchronous like V1, so the adapter is set before bindContent returns, with at
        // most the first three entries.
        Observable.from(popupResult.data)
                .take(3)
                .toList()
                .subscribe(data -> {
                    bindList(recyclerView, data);
                });
        contentView.findViewById(R.id.tv_call)
                .setOnClickListener(this::onCallClick);
    }

    private void bindList(RecyclerView recyclerView, List<PopupResult.CallMatchEntity> data) {
        // Each call installs a new adapter that holds this popup for row call clicks.
        recyclerView.setAdapter(new Adapter(data, this));
    }

    @NBSInstrumented
    static class Adapter extends SimpleRecyclerAdapter<PopupResult.CallMatchEntity> {

        final BuyerOnlinePopupWindowV2 popup;

        public Adapter(List<PopupResult.CallMatchEntity> list, BuyerOnlinePopupWindowV2 buyerOnlinePopupWindowV2) {
            super(list, R.layout.e_popup_buyer_online_v2_item);
            this.popup = buyerOnlinePopupWindowV2;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolderUtil util, PopupResult.CallMatchEntity data, int i) {
            AppCompatTextView titleView = util.getView(R.id.tv_title);
            Context context = titleView.getContext();

            if (!TextUtils.isEmpty(data.displayName)) {
                titleView.setText(data.displayName);
            } else {
                titleView.setText("");
            }

            TextView purchaseView = util.getView(R.id.tv_purchase);
            if (!ListUtil.isEmpty(data.purchaseCategoryNames)
                    && !TextUtils.isEmpty(data.purchaseCategoryNames.get(0).categoryName)) {
                String categoryName = data.purchaseCategoryNames.get(0).categoryName;
                purchaseView.setText(SpannableStringUtils.getBuilder()
                        .append("正在采购 ")
                        .setForegroundColor(ContextCompat.getColor(context, R.color._333333))
                        .append(categoryName)
                        .setForegroundColor(ContextCompat.getColor(context, R.color.e1261c))
                        .setBold()
                        .create());
            } else {
                purchaseView.setText("");
            }
            AppCompatImageView businessIconView = util.getView(R.id.iv_business_icon);
            if (!ListUtil.isEmpty(data.userTags)) {
                String icon = data.userTags.get(0).url;
                if (icon != null) {
                    ImageLoadManager.loadImage(context, icon, businessIconView);
                } else {
                    businessIconView.setImageBitmap(null);
                }
            } else {
                businessIconView.setImageBitmap(null);
            }
            // The row's call control is looked up by numeric resource id and calls the popup's
            // callSeller().
            util.getView(2131296617)
                    .setOnClickListener(this::onCallClick);
        }

        private void onCallClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            popup.callSeller();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Instrumentation enter and exit wrap the dismiss, so the click is recorded around the
     * handler's work.
     */
    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCallClick(View view) {
        // callSeller() dismisses the popup before jumping, so this handler needs no separate
        // dismiss call.
        NBSActionInstrumentation.onClickEventEnter(view);
        callSeller();
        NBSActionInstrumentation.onClickEventExit();
    }
}
