/*
 * Binds supply list entries into fixed-height horizontal cards for a RecyclerView, with spacing
 * only at the two ends of the row. The base adapter calls initViewHolder to inflate the card
 * layout and build an AladingItemHolder holding the child views. configViewHolder then fills those
 * views from the SupplyItemInSupplyListEntity at each position of the inherited dataItemList. Each
 * card shows the supply image, name, address, and a price styled with spans. Only the card's
 * clickable layout reacts to taps, passing target_url to PluginWorkHelper.jump between click
 * instrumentation calls.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

@NBSInstrumented
public class AladingItemAdapter extends BaseRecyclerViewAdapter<AladingItemAdapter.AladingItemHolder> {
    /**
     * Holds the value passed to setTrackStat. configViewHolder declares a local of the same name,
     * taken from each item's track_stat, which shadows this field.
     */
    private YaTrackEntity trackStat;

    public AladingItemAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public void configViewHolder(AladingItemHolder holder, int position) {
        // The first card gets a left margin of px_12, the last card a right margin of px_12, and
        // all others zero on both sides. With a single item, position 0 matches the first branch,
        // so that card gets only the left margin. Every branch uses px_374 as the fixed height and
        // resets both margins, because a recycled view may carry params from another position.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_374));
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_12);
            layoutParams.rightMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else if (position + 1 == dataItemList.size()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_374));
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_12);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_374));
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The cast requires every entry in dataItemList to be a SupplyItemInSupplyListEntity.
        final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);

        String supplyImg = item.supply_img;
        // A null image URL is replaced with an empty string before loading.
        ImageLoadManager.loadImage(context, supplyImg == null ? "" : supplyImg, holder.supplyImage, 2131232156, 2131232156);

        holder.supplyNameText.setText(item.supply_name);

        // Builds the price as the yuan sign in normal style, the bold price value, then a slash
        // and the unit text, all three at the px_24 size. Each run's start index is taken from the
        // builder length before its append. For example, with price "8" the sign spans 0–1, the
        // price 1–2, and "/unit" runs from 2 to the end.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        builder.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(styleSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        int len = builder.length();
        builder.append(item.price);
        builder.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), len, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), len, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int len2 = builder.length();
        builder.append("/").append("" + StringUtil.getUnit(item.price_unit));
        builder.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), len2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(styleSpan, builder.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(builder);

        holder.addressText.setText(item.supply_address);
        // The tracking layout gets data only when both track_stat and its attr are present;
        // otherwise it is left as it was.
        YaTrackEntity trackStat = item.track_stat;
        if (null != trackStat && null != trackStat.attr) {
            holder.advertLayout.setData(trackStat, 1000);
        }
        // A new listener is set on every bind so that a tap opens the entry currently shown. Taps
        // are handled only on clickableLayout, not on the whole item view.
        holder.clickableLayout.setOnClickListener(v -> openSupplyTarget(item, v));
    }

    private static void openSupplyTarget(SupplyItemInSupplyListEntity item, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(item.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public AladingItemHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent; configViewHolder supplies the layout params
        // afterwards.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(2131493290, null);
        return new AladingItemHolder(rootView);
    }


    /**
     * Caches the card's child views, found by id once when the holder is created.
     */
    public class AladingItemHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        RoundCornerImageView supplyImage;
        TextView supplyNameText;
        RelativeLayout container;
        TextView priceText;
        LinearLayout clickableLayout;
        AdvertFrameLayout advertLayout;

        public AladingItemHolder(@NonNull View itemView) {
            super(itemView);
            clickableLayout = (LinearLayout) itemView.findViewById(2131296726);
            addressText = (TextView) itemView.findViewById(2131298881);
            supplyImage = (RoundCornerImageView) itemView.findViewById(2131297075);
            supplyNameText = (TextView) itemView.findViewById(2131297077);
            container = (RelativeLayout) itemView.findViewById(2131301370);
            priceText = (TextView) itemView.findViewById(2131298912);
            advertLayout = (AdvertFrameLayout) itemView.findViewById(2131296346);
        }
    }

    /**
     * Stores the value in the field only; binding reads each item's own track_stat instead.
     */
    public void setTrackStat(YaTrackEntity trackStat) {
        this.trackStat = trackStat;
    }
}
