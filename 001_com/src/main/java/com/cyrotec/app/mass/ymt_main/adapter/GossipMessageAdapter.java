/*
 * Adapter for a list of gossip moments, where every row is a GossipNormalView created in code and
 * filled from a GossipCardEntity.MomentEntity. Binding passes the entity and the "gossip" tag to
 * the view's setUpView. resetSearchIds reaches into the base adapter's header views to clear
 * search state on SquareAreaView headers.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.GossipNormalView;
import com.cyrotec.app.mass.ymt_main.view.SquareAreaView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

public class GossipMessageAdapter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context ownerContext;

    private View placeholderView;

    public GossipMessageAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13459, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported)
            return (RecyclerView.ViewHolder) proxy.result;
        // No layout is inflated here: the row view is built directly with the parent's context,
        // and the holder only wraps it.
        return new MyViewHolder(new GossipNormalView(parent.getContext()));
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13460, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The item at this position is cast to MomentEntity, so the data list must hold only that
        // type. The cast of itemView relies on every holder wrapping the GossipNormalView created
        // in initViewHolder.
        final GossipCardEntity.MomentEntity entity = (GossipCardEntity.MomentEntity) dataItemList.get(position);
        ((GossipNormalView) holder.itemView).setUpView(entity, "gossip");
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 将头部 SquareAreaView 的搜索 ID 重置为 -1
     */
    public void resetSearchIds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13461, new Class[0], Void.TYPE).isSupported)
            return;
        // Headers of any other type are skipped and keep their state.
        for (Object headerView : headerViews) {
            if (headerView instanceof SquareAreaView) {
                (((SquareAreaView) headerView)).setCurrentSearchId("-1");
            }
        }
    }
}
