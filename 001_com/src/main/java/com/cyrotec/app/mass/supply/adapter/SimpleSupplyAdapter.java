/*
 * Shows recommended supplies as rows with a truncated title and a price, and hands a clicked
 * Recommend to the optional CheckItem listener. configViewHolder binds each row and installs a
 * click listener that calls onItemClicked with that row's model.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.Recommend;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

@NBSInstrumented
public class SimpleSupplyAdapter extends BaseRecyclerViewAdapter<SimpleSupplyAdapter.ViewHolder> {

    public int selectedPosition = -1;

    public SimpleSupplyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public ViewHolder initViewHolder(ViewGroup group, int position) {
        // Inflates with a null root, so the layout's root attributes are not turned into layout
        // params at this point.
        return new ViewHolder(View.inflate(context, R.layout.item_simple_supply, null));
    }

    @Nullable
    public CheckItem checkItemListener = null;

    /**
     * Titles longer than 11 characters keep their first 11 followed by "...". A 15-character title
     * becomes 14 characters, and a title of exactly 11 is unchanged.
     */
    private String truncateTitle(String originTitle) {
        int MAX_LENGTH = 11;

        if (originTitle.length() > MAX_LENGTH) {
            return originTitle.substring(0, MAX_LENGTH) + "...";
        } else {
            return originTitle;
        }
    }

    /**
     * With no listener set, a click does nothing beyond the instrumentation calls. Otherwise both
     * texts are shown as pressed before the model is passed on.
     */
    private void onItemClicked(ViewHolder holder, Recommend model, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (checkItemListener != null) {
            holder.priceText.setPressed(true);
            holder.titleText.setPressed(true);
            checkItemListener.checkItem(model);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void configViewHolder(ViewHolder holder, int position) {
        Recommend model = (Recommend) getItem(position);

        holder.titleText.setText(truncateTitle(model.title));
        holder.priceText.setText(model.price);
        // The lambda captures this bind's holder and model, and the next bind of the holder
        // replaces it.
        holder.itemView.setOnClickListener(v -> {
            onItemClicked(holder, model, v);

        });
    }


    public interface CheckItem {
        void checkItem(Recommend model);
    }

    public void setCheckItemListener(CheckItem checkItemListener) {
        this.checkItemListener = checkItemListener;
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView priceText;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleText = itemView.findViewById(2131297258);
            this.priceText = itemView.findViewById(2131297259);
        }
    }
}
