/*
 * Gives RecyclerView adapters a base with a vertical LinearLayoutManager, leaving subclasses only
 * a layout id and a bind step to supply. Each new item view is inflated from getLayouId and
 * wrapped in RecyclerViewHolderUtil. On binding it gets the shared click listener before
 * getItemView fills it.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;

public abstract class CommonRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds only the most recently inflated item view; setItemOnClickListener updates it directly,
     * while other rows pick up the listener when they are bound.
     */
    private View view;
    private View.OnClickListener onItemClick;

    public CommonRecyclerAdapter(Context context) {
        super(context, new LinearLayoutManager(context));
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own size attributes, so width and
        // height are set explicitly just below.
        view = LayoutInflater.from(parent.getContext()).inflate(getLayouId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int i) {
        final RecyclerViewHolderUtil viewHolder = (RecyclerViewHolderUtil) holder;
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(onItemClick);
        }
        getItemView(viewHolder, i);
    }

    protected abstract void getItemView(RecyclerViewHolderUtil holder, int position);

    protected abstract int getLayouId();

//set OnClickListener on every item view as it is bound
    public void setItemOnClickListener(View.OnClickListener onItemClick) {
       // A null argument is ignored, so once a listener is set this method cannot clear it.
       if (onItemClick!=null){
        this.onItemClick = onItemClick;
        if (view != null) {
            view.setOnClickListener(onItemClick);
        }
       }
    }
}
