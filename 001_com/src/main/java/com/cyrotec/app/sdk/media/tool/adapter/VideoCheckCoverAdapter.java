/*
 * RecyclerView adapter that shows a horizontal strip of Bitmap frames, each in a
 * CommonRoundImageView. Only the strip's outer corners are rounded: the first cell on its left
 * side, the last on its right, and middle cells not at all. updateList swaps in a new list and
 * redraws every cell.
 */
package com.cyrotec.app.sdk.media.tool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VideoCheckCoverAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Starts empty so getItemCount returns 0 before the first updateList.
     */
    private List<Bitmap> lists = new ArrayList<>();

    private LayoutInflater inflater;

    public VideoCheckCoverAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        ((CheckCoverHolder)holder).img.setImageBitmap(lists.get(position));
        // Position 0 is tested first, so a one-item list gets only left rounding. The final else
        // is needed because recycled holders keep the rounding from their previous position.
        if (position == 0){
            ((CheckCoverHolder)holder).img.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_LEFT);
        }else if(position == lists.size() -1){
            ((CheckCoverHolder)holder).img.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_RIGHT);

        }else {
            ((CheckCoverHolder)holder).img.setRoundCircle(0,
                    0, CommonRoundImageView.Type.NONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckCoverHolder holder = new CheckCoverHolder(inflater.inflate(R.layout.cell_check_cover, parent, false));

        return holder;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list are not announced unless
     * updateList is called again.
     */
    public void updateList(List<Bitmap> lists) {
        this.lists = lists;

        notifyDataSetChanged();
    }

    /**
     * Looks up R.id.img once per inflated cell, so binding only sets the bitmap and rounding.
     */
    private final class CheckCoverHolder extends RecyclerView.ViewHolder {

        public CommonRoundImageView img;

        CheckCoverHolder(View itemView) {
            super(itemView);
            img = (CommonRoundImageView) itemView.findViewById(R.id.img);
        }
    }
}
