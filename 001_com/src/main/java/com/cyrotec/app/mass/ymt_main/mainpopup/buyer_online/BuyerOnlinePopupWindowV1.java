/*
 * Buyer-online popup variant that shows up to three buyer entries in a swiping carousel with a dot
 * indicator. It adds a title built from the user's nickname, the buyer count and the product name,
 * and its call controls lead to callSeller(). When the context is a LifecycleOwner, the popup
 * observes it so the swiper's trigger pauses and resumes with the host, and it unregisters on
 * dismiss. bindContent creates the swiper during the base constructor, before the observer is
 * added in this constructor, so the lifecycle callbacks always find it set.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.buyer_online;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.SpannableStringUtils;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.view.swiper.ItemConfigurator;
import com.cyrotec.app.plugin.common.view.swiper.SimpleIndicatorView;
import com.cyrotec.app.plugin.common.view.swiper.Swiper;

import java.util.Locale;

import rx.Observable;

@NBSInstrumented
public class BuyerOnlinePopupWindowV1 extends BaseBuyerOnlinePopupWindow implements DefaultLifecycleObserver {

    /**
     * Assigned in bindContent during the super constructor. onResume and onPause dereference it
     * without a null check.
     */
    private Swiper<PopupResult.CallMatchEntity> swiper;

    /**
     * Null when the context is not a LifecycleOwner. In that case no lifecycle callbacks are
     * registered or removed.
     */
    private LifecycleOwner lifecycleOwner;

    public BuyerOnlinePopupWindowV1(Context context, PopupResult result) {
        super(context, result);
        // Runs after super() has returned, so registration happens only once the swiper exists.
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    String getPageName() {
        return "buyer_online_popup_v1";
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lifecycleOwner != null) {
            // Removing the observer stops the host lifecycle from calling into a dismissed popup
            // and its swiper.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_buyer_online_v1;
    }

    @Override
    void bindContent(PopupResult popupResult, View contentView, Context context) {
        AppCompatTextView titleView = contentView.findViewById(R.id.tv_title);
        // Counts every entry, not just the three shown. For example, with five entries the title
        // says 5 while the carousel holds 3. data must be non-null here.
        int total = popupResult.data.size();
        String productName = popupResult.productName;
        // With an empty product name the title keeps its layout text.
        if (!TextUtils.isEmpty(productName)) {
            String nickName = UserInfoManager.getInstance().getNickname();
            // Only the first character of the nickname is used before the honorific. An empty
            // nickname leaves just the honorific, and the count is formatted with the default
            // locale.
            titleView.setText(SpannableStringUtils.getBuilder()
                    .append(String.format(Locale.getDefault(), "%s老板，",
                            TextUtils.isEmpty(nickName) ? "" : nickName.charAt(0)))
                    .append(String.format(Locale.getDefault(), "%d位 ", total))
                    .setForegroundColor(ContextCompat.getColor(context, R.color.e1261c))
                    .append(productName)
                    .setForegroundColor(ContextCompat.getColor(context, R.color._1e70ff))
                    .append(" 采购商在线")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.e1261c))
                    .create());
        }
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        // Items are spaced by the px_32 dimension converted to pixels.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(SizeUtil.px(R.dimen.px_32));
        spaceItemDecoration.setSpaceType(5);
        recyclerView.addItemDecoration(spaceItemDecoration);
        SimpleIndicatorView simpleIndicatorView = contentView.findViewById(R.id.siv_indicator);
        swiper = new Swiper<>(recyclerView);
        swiper.setTransitionTime(150);
        // Each page change moves the indicator's selected dot to the new position.
        swiper.setPageChangeListener(simpleIndicatorView::setSelectedPosition);
        // Observable.from with no scheduler emits synchronously, so the indicator and swiper are
        // bound before bindContent returns. Fewer than three entries are all used, and an empty
        // list gives a count of 0.
        Observable.from(popupResult.data)
                .take(3)
                .toList()
                .subscribe(data -> {
                    // The indicator count and the swiper both use the first three entries, so every
                    // page has a matching dot.
                    simpleIndicatorView.setCount(data.size());
                    swiper.bind(context, data, new Adapter(this));
                });
        // The popup-level call button shares the same callSeller path as the per-item call
        // controls.
        contentView.findViewById(R.id.tv_call)
                .setOnClickListener(this::onCallClick);
    }

    private void onCallClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        callSeller();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        // The trigger may be null, in which case resume does nothing.
        if (swiper.getTrigger() != null) {
            swiper.getTrigger().onResume();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        if (swiper.getTrigger() != null) {
            swiper.getTrigger().onPause();
        }
    }

    @NBSInstrumented
    private static class Adapter implements ItemConfigurator<PopupResult.CallMatchEntity> {
        final BaseBuyerOnlinePopupWindow popup;

        private Adapter(BaseBuyerOnlinePopupWindow popup) {
            this.popup = popup;
        }

        @Override
        public void configureItem(View itemView, PopupResult.CallMatchEntity data, int position) {
            AppCompatTextView titleView = itemView.findViewById(R.id.tv_title);
            // Fake bold is applied to the whole name text through its Paint rather than through a
            // span.
            titleView.getPaint().setFakeBoldText(true);
            Context context = titleView.getContext();
            // Every branch sets each view, so a rebound item view never keeps a name, distance,
            // category or icon from an earlier entry.
            if (!TextUtils.isEmpty(data.displayName)) {
                titleView.setText(data.displayName);
            } else {
                titleView.setText("");
            }
            AppCompatTextView distanceView = itemView.findViewById(R.id.tv_distance);
            if (!TextUtils.isEmpty(data.distance)) {
                distanceView.setText(data.distance);
            } else {
                distanceView.setText("");
            }
            TextView purchaseView = itemView.findViewById(R.id.tv_purchase);
            // Only the first purchase category is shown. For categories [A, B], the line reads the
            // prefix followed by A, and a missing list or empty first name clears the view.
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
            AppCompatImageView businessIconView = itemView.findViewById(R.id.iv_business_icon);
            // Only the first user tag's URL is loaded. A missing tag list or a null URL clears the
            // icon.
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
            // The item's call control is looked up by a numeric resource id and wired to the
            // owning popup's callSeller().
            itemView.findViewById(2131296617)
                    .setOnClickListener(this::onCallClick);
        }

        private void onCallClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            popup.callSeller();
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public int getLayoutRes(int itemType) {
            return R.layout.e_popup_buyer_online_v1_item;
        }
    }
}
