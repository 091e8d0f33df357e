/*
 * Feeds a RecyclerView with NewsCustomerEntity items, each shown by a NewsInteractSingleView that
 * is created in code rather than inflated. The source type and id passed to the constructor stay
 * fixed for the adapter and go to setUpView along with each entity on every bind.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.user.apiEntity.NewsCustomerEntity;
import com.cyrotec.app.mass.user.view.NewsInteractSingleView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

public class FollowerListAdapter extends BaseRecyclerViewAdapter {
    String sourceType;
    String sourceId;

    public FollowerListAdapter(Context context, LinearLayoutManager layoutManager, String sourceType, String sourceId) {
        super(context, layoutManager);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Both casts rely on initViewHolder: each item must be a NewsCustomerEntity, and itemView
        // is always the NewsInteractSingleView created there.
        NewsCustomerEntity entity = (NewsCustomerEntity) dataItemList.get(position);
        ((NewsInteractSingleView) vh.itemView).setUpView(entity, sourceType, sourceId);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view = new NewsInteractSingleView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }


    /**
     * Holds no view references; binding works on itemView directly.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View v) {
            super(v);

        }
    }
}
