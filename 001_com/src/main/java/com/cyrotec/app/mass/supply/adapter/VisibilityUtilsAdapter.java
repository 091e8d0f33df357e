/*
 * Shows a list of VisibilityItem entries, using one inflated layout for every row. PalyerHolder
 * looks up the row's child views once when the holder is created, and each entry then fills them
 * through its own onBindViewHolder with the holder and position. There is no getItemViewType
 * override, so any holder can be recycled to any position.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.viewItem.VisibilityItem;

import java.util.List;

@NBSInstrumented
public class VisibilityUtilsAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, so getItemCount always reflects the caller's current list.
     */
    private final List<VisibilityItem> items;

    public VisibilityUtilsAdapter(List<VisibilityItem> items) {
        this.items = items;
    }

    /**
     * Each position passed here must index a non-null entry, because the entry is called directly
     * with no bounds or null check.
     */
    public void bindItem(@NonNull final PalyerHolder holder, final int position) {
        items.get(position).onBindViewHolder(holder, position);

    }

    @Override
    public PalyerHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Uses attachToRoot false so RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131494564, parent, false);
        return new PalyerHolder(view);
    }

    /**
     * All fields are final and resolved once at creation, so repeated binds of a recycled holder
     * reuse them instead of searching the view tree again.
     */
    public class PalyerHolder extends RecyclerView.ViewHolder {

        public final View dividerView;
        public final ImageView iconImage;
        public final TextView titleText;
        public final TextView subtitleText;
        public final TextView timeText;
        public final Button actionButton;
        public final FrameLayout containerLayout;
        public final TextView badgeText;
        public final View maskView;

        public PalyerHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.divider);
            iconImage = (ImageView) itemView.findViewById(R.id.image_icon);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
            subtitleText = (TextView) itemView.findViewById(R.id.text_subtitle);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            actionButton = (Button) itemView.findViewById(R.id.button_action);
            containerLayout = (FrameLayout) itemView.findViewById(R.id.layout_container);
            badgeText = (TextView)itemView.findViewById(R.id.text_badge);
            maskView = itemView.findViewById(R.id.view_mask);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tags the row with its position for instrumentation, then delegates to bindItem.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindItem((PalyerHolder) holder, position);
    }
}
