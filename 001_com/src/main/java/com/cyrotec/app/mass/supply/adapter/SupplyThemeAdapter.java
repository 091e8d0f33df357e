/*
 * Displays a list of SupplyThemeItem entries as either regular rows or a footer row.
 * getItemViewType picks the row kind from each item's style string, and onCreateViewHolder then
 * builds either a footer TextView in code or an inflated item layout. onBindViewHolder tags the
 * row and calls bindItem, which hands regular rows to the item's own onBindViewHolder along with
 * the animation flag and position callback. The adapter keeps the caller's list by reference, so
 * changes the caller makes appear once the adapter is notified.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.viewItem.SupplyThemeItem;
import com.cyrotec.app.mass.supply.viewItem.ThemeVideoImgItem;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

@NBSInstrumented
public class SupplyThemeAdapter extends RecyclerView.Adapter {
    /**
     * Returned for items whose style is exactly "footer"; it stays distinct from TYPE_ITEM so the
     * two holder shapes are never recycled into each other.
     */
    private static final int TYPE_FOOTER = -1;
    protected static final int TYPE_ITEM = 0;
    private final List<SupplyThemeItem> items;
    private ThemeVideoImgItem.ItemPositionCallback positionCallback;
    /**
     * Points at the most recently created footer view: it is null until the first footer row is
     * built, and each new footer holder replaces it.
     */
    @Nullable
    protected TextView footerView;
    private boolean enableAnimation;

    public SupplyThemeAdapter(List<SupplyThemeItem> items, boolean enableAnimation, ThemeVideoImgItem.ItemPositionCallback positionCallback) {
        this.items = items;
        this.positionCallback = positionCallback;
        this.enableAnimation = enableAnimation;
    }

    /**
     * Regular rows are skipped when the position is past the list end or the entry is null, so the
     * recycled view keeps whatever it showed before. Footer rows only get a fixed end-of-list
     * text, and the cast works because a footer holder's itemView is the TextView itself.
     */
    public void bindItem(@NonNull final PalyerHolder holder, final int position) {

        if (holder.viewType == TYPE_ITEM) {
            if (position < items.size() && items.get(position) != null) {
                items.get(position).onBindViewHolder(holder, position, enableAnimation, positionCallback);
            }
        } else {
           ((TextView)holder.itemView).setText("没有更多了");
        }
    }

    @Override
    public PalyerHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // The footer is built in code rather than inflated: full width, 24 and 48 dimension units
        // of top and bottom padding, centered text sized from a dimension resource.
        if(viewType==TYPE_FOOTER){
            footerView = new TextView(parent.getContext());
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView.setPadding(0,SizeUtil.px(R.dimen.px_24),0,SizeUtil.px(R.dimen.px_48));
            footerView.setTextColor(parent.getContext().getResources().getColor(2131099802));
            footerView.setGravity(Gravity.CENTER);
            footerView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            return new SupplyThemeAdapter.PalyerHolder(footerView,TYPE_FOOTER);
        }
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493431, parent, false);

        return new PalyerHolder(view,TYPE_ITEM);
    }

    /**
     * Stores its view type so bindItem can branch without asking the adapter again. Child views
     * are looked up only for TYPE_ITEM, so every view field is null on a footer holder.
     */
    public class PalyerHolder extends RecyclerView.ViewHolder {

        public LinearLayout infoLayout;
        public ImageView coverImage;
        public TextView nameText;
        public TextView priceText;
        public TextView countText;
        public TextView unitText;
        public TextView descText;
        public TextView tagText;
        public TextView statusText;
        public TextView timeText;
        public TextView addressText;
        public TextView sellerText;
        public TextView extraText;
        public LinearLayout bottomLayout;
        public RelativeLayout actionLayout;
        public ThemeVideoImgItem videoItem;
        public AdvertFrameLayout advertLayout;
        public int viewType;

        public PalyerHolder(View itemView,int viewType) {
            super(itemView);
            this.viewType=viewType;
            if(viewType==TYPE_ITEM) {
                infoLayout = (LinearLayout) itemView.findViewById(R.id.layout_info);
                coverImage = (ImageView) itemView.findViewById(R.id.image_cover);
                nameText = (TextView) itemView.findViewById(R.id.text_name);
                priceText = (TextView) itemView.findViewById(R.id.text_price);
                countText = (TextView) itemView.findViewById(R.id.text_count);
                unitText = (TextView) itemView.findViewById(R.id.text_unit);
                descText = (TextView) itemView.findViewById(R.id.text_description);
                tagText = (TextView) itemView.findViewById(R.id.text_tag);
                statusText = (TextView) itemView.findViewById(R.id.text_status);
                timeText = (TextView) itemView.findViewById(R.id.text_time);
                addressText = (TextView) itemView.findViewById(R.id.text_address);
                sellerText = (TextView) itemView.findViewById(R.id.text_seller);
                extraText = (TextView) itemView.findViewById(R.id.text_extra);
                bottomLayout = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
                actionLayout = (RelativeLayout)itemView.findViewById(R.id.layout_action);
                videoItem = (ThemeVideoImgItem)itemView.findViewById(R.id.layout_theme_supply_video);
                advertLayout = (AdvertFrameLayout)itemView.findViewById(R.id.holder_theme_supply_ad);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The match is exact and case sensitive: "footer" gives TYPE_FOOTER, while "Footer", an
        // empty style or a null style all give TYPE_ITEM.
        String styleType=items.get(position).getStyle();
        if(styleType!=null && !TextUtils.isEmpty(styleType) && styleType.equals("footer")){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row is tagged with its position for instrumentation before binding; the cast holds
        // because onCreateViewHolder returns only PalyerHolder instances.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindItem((PalyerHolder) holder, position);
    }
}
