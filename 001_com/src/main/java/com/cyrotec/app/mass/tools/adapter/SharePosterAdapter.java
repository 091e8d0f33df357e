/*
 * Shows poster template thumbnails in a RecyclerView and marks one as selected with a green
 * background on its strip, leaving the others white. Clicks go to the supplied
 * OnItemClickListener. The highlight moves only when setSelectedPosition is called, which redraws
 * every row.
 */
package com.cyrotec.app.mass.tools.adapter;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

@NBSInstrumented
public class SharePosterAdapter extends CommonRecyclerAdapter {
    /**
     * Starts at 0, so the first template is highlighted before any choice is made.
     */
    private int selectedPosition = 0;
    private Context context;
    private OnItemClickListener itemClickListener;

    public SharePosterAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    protected int getLayouId() {
        return R.layout.item_share_poster;
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil viewHolder, int position) {
        final PicTemplateEntity entity = (PicTemplateEntity) getItem(position);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_poster);
        // The thumbnail is loaded from the entity on every bind, so a recycled row receives the
        // new item's image.
        ImageLoadManager.loadImage(context, entity.thumbnail, imageView);
        LinearLayout mLinearLayout = (LinearLayout) viewHolder.getView(R.id.ll_color);
        // Compares against the holder's layout position, while the click uses the bound position;
        // after notifyDataSetChanged rebinds the rows, the two match.
        if (viewHolder.getLayoutPosition() == selectedPosition) {
            mLinearLayout.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            mLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        viewHolder.itemView.setOnClickListener(v -> {
            dispatchItemClick(position, v);
        });
    }

    /**
     * Inflates with the parent but attachToRoot false, so the item keeps the layout parameters
     * from its XML, and RecyclerView attaches it later.
     */
    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayouId(), parent, false);
        return new RecyclerViewHolderUtil(view);
    }

    /**
     * Reports only the index; the listener must call setSelectedPosition for the highlight to
     * move.
     */
    private void dispatchItemClick(int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        itemClickListener.onItemClick(position);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The full redraw is what repaints both the old and the new highlighted rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
