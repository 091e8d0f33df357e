/*
 * Binds supply list entries into fixed-height horizontal cards for a RecyclerView. The base
 * adapter calls initViewHolder to inflate the card layout and build an AddCommonHolder, which
 * looks up each child view once. It then calls configViewHolder for each position to fill those
 * views from the SupplyItemInSupplyListEntity at that index in the inherited dataItemList. Each
 * card shows the supply image, the related user's portrait and text, a quoted and possibly
 * shortened title, the name, a recommendation reason, and a price styled with size and weight
 * spans. Tapping a card passes the entry's target_url to PluginWorkHelper.jump, wrapped in click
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
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

@NBSInstrumented
public class AddCommonAdapter extends BaseRecyclerViewAdapter<AddCommonAdapter.AddCommonHolder> {
    /**
     * Passes the context and layout manager to the base adapter; the context is later used for
     * dimension lookups and image loading.
     */
    public AddCommonAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public void configViewHolder(AddCommonHolder holder, int position) {
        // Only the first card gets a left margin of the px_12 dimension, so the row does not start
        // flush against its edge. Every other card gets its margin set to zero explicitly, because
        // a recycled view may last have been bound at position 0. Both branches use the px_550
        // dimension as a fixed height and wrap the width.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_550));
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_12);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_550));
            layoutParams.leftMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The cast requires every entry in dataItemList to be a SupplyItemInSupplyListEntity; any
        // other type throws ClassCastException here.
        final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        String supplyImg = item.supply_img;
        // A null image URL is replaced with an empty string before loading. related_user_info, on
        // the other hand, must be non-null, since its portrait and text are read directly.
        ImageLoadManager.loadImage(context, supplyImg == null ? "" : supplyImg, holder.supplyImage, 2131232156, 2131232156);
        String portrait = item.related_user_info.portrait;
        ImageLoadManager.loadImage(context, portrait == null ? "" : portrait, holder.portraitImage, 2131232140, 2131232140);
        // A title longer than 10 characters is cut to its first 10 and followed by an ellipsis,
        // and the result is wrapped in double quotes. For example, a 14-character title shows as
        // its first 10 characters plus "..." inside quotes. title must be non-null.
        if (item.title.length() > 10) {
            holder.titleText.setText("\"" + item.title.substring(0, 10) + "...\"");
        } else {
            holder.titleText.setText("\"" + item.title + "\"");
        }
        holder.supplyNameText.setText(item.supply_name);
        holder.userInfoText.setText(item.related_user_info.text);
        holder.recReasonText.setText(item.rec_reason);

        // Builds the price as three runs: the yuan sign at the px_24 size in normal style, the
        // price value at px_32 in bold, and a slash plus the unit text at px_24. Each span covers
        // only its own run because each start index is taken from the builder length before the
        // append. For example, with price "12.5" the sign spans 0–1, the price 1–5, and "/unit"
        // runs from 5 to the end.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        builder.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(styleSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int len = builder.length();
        builder.append(item.price);
        builder.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_32)), len, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), len, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int len2 = builder.length();
        builder.append("/").append("" + StringUtil.getUnit(item.price_unit));
        builder.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), len2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(styleSpan, builder.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.priceText.setText(builder);

        // The tracking layout is only given data when both track_stat and its attr are present.
        // When either is missing, nothing on this holder's advertLayout is reset.
        YaTrackEntity trackStat = item.track_stat;

        if (null != trackStat && null != trackStat.attr) {
            holder.advertLayout.setData(trackStat, 1000);
        }

        // A new listener is set on every bind, so a tap always opens the entry currently shown in
        // this recycled view.
        holder.itemView.setOnClickListener(v -> openSupplyTarget(item, v));

    }

    /**
     * The enter and exit instrumentation calls bracket the jump, so the click is recorded around
     * the navigation to target_url.
     */
    private static void openSupplyTarget(SupplyItemInSupplyListEntity item, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(item.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public AddCommonHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card layout without attaching it to parent; its layout params are supplied
        // later in configViewHolder.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(2131493287, null);
        return new AddCommonHolder(rootView);
    }


    /**
     * Finds the card's child views by id once, in the constructor, so that each bind reuses these
     * references instead of searching the view tree again.
     */
    public class AddCommonHolder extends RecyclerView.ViewHolder {
        TextView userInfoText;
        TextView recReasonText;
        TextView titleText;
        AdvertFrameLayout advertLayout;
        RoundCornerImageView supplyImage;
        CircleImageView portraitImage;
        TextView supplyNameText;
        RelativeLayout container;
        TextView priceText;


        public AddCommonHolder(@NonNull View itemView) {
            super(itemView);
            userInfoText = (TextView) itemView.findViewById(2131301379);
            recReasonText = (TextView) itemView.findViewById(2131297073);
            titleText = (TextView) itemView.findViewById(2131301378);
            supplyImage = (RoundCornerImageView) itemView.findViewById(2131297075);
            portraitImage = (CircleImageView) itemView.findViewById(2131296392);
            supplyNameText = (TextView) itemView.findViewById(2131297077);
            container = (RelativeLayout) itemView.findViewById(2131301370);
            priceText = (TextView) itemView.findViewById(2131298912);
            advertLayout = (AdvertFrameLayout) itemView.findViewById(2131296346);
        }
    }
}
