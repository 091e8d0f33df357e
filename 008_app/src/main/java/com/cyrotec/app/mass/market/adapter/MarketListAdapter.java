/*
 * Binds market entries into list rows. Each row shows a market or location name, an origin count
 * on the first row, an HTML comment, a nested list of breed prices and an optional action button,
 * and one price-subscription hint row can follow the data. Row and button clicks end in
 * handleActionClick, which opens the action's target page or falls back to the adapter's
 * child-click listener; nested-list clicks reach that same listener with the outer row's position.
 * The setters only store values that getCount and getView read on later calls.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.BreedMarketEntity;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketListEntity;
import com.cyrotec.app.mass.market.apiEntity.MarketActionEntity;
import com.cyrotec.app.mass.market.view.PriceSubscribeHintView;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MarketListAdapter extends YmtBaseAdapter<LocationMarketListEntity> {

    /**
     * Describes the catch block in handleActionClick; built once at class load and used to report
     * caught exceptions to EventHandler.
     */
    static JoinPoint.StaticPart exceptionJoinPoint;

    private boolean showSubscribeHint;
    private boolean trialEnabled;
    long subscribeTargetId;
    /**
     * Shown in the first row's origin label; zero hides that label.
     */
    int originCount;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MarketListAdapter.java", MarketListAdapter.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.market.adapter.MarketListAdapter", "java.lang.Exception", "e"), 176);
    }

    public void setSubscribeTargetId(long subscribeTargetId) {
        this.subscribeTargetId = subscribeTargetId;
    }

    public void setOriginCount(int originCount){
        this.originCount = originCount;
    }

    public MarketListAdapter(List<LocationMarketListEntity> mData, Context context) {
        super(mData, context);
    }

    @Override
    public int getCount() {
        // The hint adds one row past the data: 5 entries give a count of 6, and position 5 becomes
        // the hint.
        return showSubscribeHint ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The extra row past the data shows the price subscription hint
        if (position >= getList().size()) {
            // A fresh hint view is built on each call instead of reusing convertView, so the
            // current trial flag and target id are applied.
            PriceSubscribeHintView row = new PriceSubscribeHintView(getContext(), subscribeTargetId);
            convertView = row;
            row.setCanTrial(trialEnabled);
            row.setTrialShow(trialEnabled);
            row.setBackgroundResource(R.color.color_f2f2f2);
            return convertView;
        }

        // A recycled hint view lacks the row layout's children, so it is replaced by a newly
        // inflated row, the same as when no view is offered.
        if (convertView == null || convertView instanceof PriceSubscribeHintView) {
            convertView = View.inflate(getContext(), R.layout.item_location_market_list, null);
        }

        TextView tvComment = ViewHolderUtil.get(convertView, R.id.tv_location_market_list_comment);
        TextView tvMarketName = ViewHolderUtil.get(convertView, R.id.tv_location_market_list_market_location);
        TextView tvOrigin = ViewHolderUtil.get(convertView, R.id.tv_location_market_list_market_origin);
        ListView lvDesc = ViewHolderUtil.get(convertView, R.id.lv_location_market_list_desc);
        TextView tvSupply = ViewHolderUtil.get(convertView, R.id.bt_location_market_list_go_supply);
        View empty = ViewHolderUtil.get(convertView, R.id.v_location_market_list_empty);
        LocationMarketListEntity entity = getList().get(position);
        MarketActionEntity action = entity.getAction();
        // One listener per bind, shared by the supply button and the whole row; handleActionClick
        // tells them apart by view id.
        View.OnClickListener clickListener = createClickListener(position, action);
        bindSupplyButton(tvSupply, action, clickListener);
        convertView.setOnClickListener(clickListener);
        // The location name is used first; the market name is the fallback only when the location
        // name is null, not when it is empty.
        tvMarketName.setText(entity.getLocation_name() == null ? entity.getMarket_name() : entity.getLocation_name());
        bindOriginView(position, entity, tvOrigin, empty);
        bindBreedMarketList(position, entity, lvDesc);
        bindMarketComment(entity, tvComment);
        return convertView;
    }

    private void bindOriginView(int position, LocationMarketListEntity entity,TextView tvOrigin,View empty){
        // Only position 0 with a nonzero count shows the label; for example, an originCount of 3
        // gives 产地(3).
        if (position != 0 || originCount == 0){
            tvOrigin.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            return;
        }

        tvOrigin.setVisibility(View.VISIBLE);
        tvOrigin.setText("产地(" + originCount + ")");
    }

    protected void bindBreedMarketList(int position, LocationMarketListEntity entity, ListView lvDesc) {
        final List<BreedMarketEntity> breedMarketList = entity.getBreed_market_list();
        // The nested adapter is cached in the ListView's tag, so a recycled row swaps in new data
        // instead of creating another adapter.
        MarketDescAdapter adapter = (MarketDescAdapter) lvDesc.getTag();
        if (adapter == null) {
            adapter = new MarketDescAdapter(breedMarketList, getContext());
            lvDesc.setAdapter(adapter);
            lvDesc.setTag(adapter);
        } else
            adapter.notifyDataSetChanged(breedMarketList);

        // Replaced on every bind so nested clicks report the row now shown, not the row this view
        // was first built for.
        adapter.setOnChildClickListener(new MarketListAdapter$1(this, position));
    }

    protected void bindMarketComment(LocationMarketListEntity entity, TextView tvComment) {
        if (TextUtils.isEmpty(entity.getMarket_comment())) {
            tvComment.setVisibility(View.GONE);
        } else {
            tvComment.setVisibility(View.VISIBLE);
            // The comment text is parsed as HTML, so tags in it are rendered rather than shown.
            tvComment.setText(Html.fromHtml(entity.getMarket_comment()));
        }
    }

    @NonNull
    protected View.OnClickListener createClickListener(int position, final MarketActionEntity entity) {
        return MarketListAdapter$$Lambda$1.create(this, entity, position);
    }

    static void handleActionClick(MarketListAdapter adapter, MarketActionEntity entity, int position, View v) {
        // The statistic is recorded for each supply-button click, before and whether or not a
        // target page opens.
        if (v.getId() == R.id.bt_location_market_list_go_supply)
            StatServiceUtil.trackEventSingleParam("price", "function", "see_desc");

        // Opening a page needs the supply button, a non-null action and a non-empty target URL;
        // row clicks and buttons without a URL go to the child listener.
        if (v.getId() == R.id.bt_location_market_list_go_supply && entity != null
                && !TextUtils.isEmpty(entity.getTarget_url())) {
            try {
                Intent intent = NativePageJumpManager.getInstance().getTargetIntent(adapter.getContext(), entity.getTarget_url());
                adapter.getContext().startActivity(intent);
            } catch (Exception e) {
                // A failed lookup or launch is reported and printed, then treated like a click
                // without a URL, so the child listener still receives it.
                JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, null, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                e.printStackTrace();
                if (adapter.getOnChildClickListener() != null) {
                    adapter.getOnChildClickListener().onClick(v, position);
                }
            }
        } else if (adapter.getOnChildClickListener() != null) {
            adapter.getOnChildClickListener().onClick(v, position);
        }
    }

    protected void bindSupplyButton(TextView tvSupply, MarketActionEntity action, View.OnClickListener clickListener) {
        // A null action hides the button; otherwise the button's label is the action's text and it
        // shares the row's click listener.
        if (action != null) {
            String stype = action.getText();
            tvSupply.setOnClickListener(clickListener);
            tvSupply.setText(stype);
            tvSupply.setVisibility(View.VISIBLE);
        } else {
            tvSupply.setVisibility(View.GONE);
        }
    }

    /**
     * Read by getCount, so the extra row appears or vanishes on the list's next count query.
     */
    public void setShowSubscribeHint(boolean showSubscribeHint) {
        this.showSubscribeHint = showSubscribeHint;
    }

    /**
     * Applied to a hint row only when getView builds it, as both the trial permission and the
     * trial visibility.
     */
    public void setTrialEnabled(boolean trialEnabled) {
        this.trialEnabled = trialEnabled;
    }
}
