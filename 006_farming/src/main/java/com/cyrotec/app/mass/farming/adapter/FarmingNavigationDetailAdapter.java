/*
 * Shows a list of navigation stubs as grid cells, each with an icon loaded from the stub's icon
 * string and its name, and reports taps to an optional listener with the cell's position. The
 * RecyclerView callbacks delegate to createHolder and bindHolder. createHolder stores the parent's
 * Context, which bindHolder needs for image loading, so a holder must be created before any bind.
 */
package com.cyrotec.app.mass.farming.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationStubEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

import java.util.List;

public class FarmingNavigationDetailAdapter extends RecyclerView.Adapter<FarmingNavigationDetailAdapter.DetailHolder> {
    /**
     * Taken from the parent in createHolder and reused for every image load; it stays null until
     * the first holder is created.
     */
    private Context context;
    private List<FarmingNavigationStubEntity> entities;
    OnItemClickListener itemClickListener;

    public FarmingNavigationDetailAdapter(List<FarmingNavigationStubEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no items instead of failing.
        return entities != null ? entities.size() : 0;
    }

    public void bindHolder(DetailHolder holder, int position) {
        final FarmingNavigationStubEntity entity = entities.get(position);
        // The same placeholder drawable is passed for both image-state arguments, so one image
        // covers either case.
        ImageLoadManager.loadImage(context, entity.icon, holder.iconView,R.drawable.navigation_placeholder, R.drawable.navigation_placeholder);
        holder.nameView.setText(entity.name);
        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again. The position reported is the one captured at
        // this bind.
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(v -> itemClickListener.onClick(v, position));
        }
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView nameView;

        public DetailHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Both views must exist in the grid_item_classify_detail layout that createHolder
            // inflates, because findViewById returns null for a missing id.
            iconView = (ImageView) itemView.findViewById(R.id.iv_classify_detail);
            nameView = (TextView) itemView.findViewById(R.id.tv_classify_detail);
        }
    }

    public DetailHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false so that RecyclerView adds the view itself, while the parent's
        // layout params are still applied to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_item_classify_detail, parent, false);
        return new DetailHolder(itemView);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
