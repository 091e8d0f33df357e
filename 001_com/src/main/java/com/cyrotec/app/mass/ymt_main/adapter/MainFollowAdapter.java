/*
 * Feeds the follow feed, where each UserFollowCardEntity can need a different row layout. View
 * type selection, view creation and all binding are delegated to FollowDynamicViewHelper. This
 * adapter supplies the position, list size, context, edit mode and whichever callbacks the chosen
 * constructor set. refreshRange swaps in a new list and refreshes part of it, setItem replaces one
 * entry in place, and resetSearchIds clears search ids on header views.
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
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.manager.FollowDynamicViewHelper;
import com.cyrotec.app.mass.ymt_main.view.CommunityAreaView;
import com.cyrotec.app.mass.ymt_main.view.SquareAreaView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class MainFollowAdapter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It is read at bind time in configViewHolder, so a change only affects rows bound afterwards.
     */
    private boolean editMode = false;

    private PhoneUtil.JumpCallback jumpCallback;


    private FollowCommentPraiseView.onClickDelMoment delMomentListener;
    private FollowCommentPraiseView.IShowPraiseList praiseListListener;
    /**
     * This is the limit used when a constructor does not pass one; constructors taking a jump
     * callback, and the two-argument one, keep 5.
     */
    private int maxShownPraises = 5;

    /**
     * Each constructor sets only the callbacks it takes; the others stay null and are forwarded to
     * the helper as null.
     */
    public MainFollowAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    public MainFollowAdapter(Context context, LinearLayoutManager layoutManager, int maxShownPraises,FollowCommentPraiseView.onClickDelMoment delMomentListener) {
        super(context, layoutManager);
        this.maxShownPraises = maxShownPraises;
        this.delMomentListener = delMomentListener;
    }

    public MainFollowAdapter(Context context, LinearLayoutManager layoutManager, int maxShownPraises,FollowCommentPraiseView.onClickDelMoment delMomentListener,FollowCommentPraiseView.IShowPraiseList praiseListListener) {
        super(context, layoutManager);
        this.maxShownPraises = maxShownPraises;
        this.delMomentListener = delMomentListener;
        this.praiseListListener = praiseListListener;
    }

    public MainFollowAdapter(Context context, LinearLayoutManager layoutManager,  PhoneUtil.JumpCallback jumpCallback,FollowCommentPraiseView.onClickDelMoment delMomentListener) {
        super(context, layoutManager);
        this.jumpCallback = jumpCallback;
        this.delMomentListener = delMomentListener;
    }

    public MainFollowAdapter(Context context, LinearLayoutManager layoutManager,  PhoneUtil.JumpCallback jumpCallback,FollowCommentPraiseView.onClickDelMoment delMomentListener,FollowCommentPraiseView.IShowPraiseList praiseListListener) {
        super(context, layoutManager);
        this.jumpCallback = jumpCallback;
        this.delMomentListener = delMomentListener;
        this.praiseListListener = praiseListListener;
    }

    @Override
    public int getDataViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13464, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Positions past the last data item return -2 without reading the list, so get() is never
        // called out of range here.
        if (position > dataItemList.size() - 1) {
            return -2;
        }
        UserFollowCardEntity entity = (UserFollowCardEntity) dataItemList.get(position);
        return FollowDynamicViewHelper.getViewType(entity);
    }

    @Override
    public int getDataViewTypeCount() {
        return 34;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13465, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // The helper builds the row view for the view type that getDataViewType returned, and the
        // holder only wraps it.
        View itemView = FollowDynamicViewHelper.createItemView(viewType, context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13466, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        UserFollowCardEntity entity = (UserFollowCardEntity) dataItemList.get(position);
        View itemView = holder.itemView;
        // Every binding input is read from this adapter's fields at call time, so the helper gets
        // the current callbacks, editMode and maxShownPraises along with the card's stag, its
        // position and the list size.
        FollowDynamicViewHelper.bindFollowCard(entity, itemView, entity.getStag(), position, dataItemList.size(), context, jumpCallback, editMode, delMomentListener,maxShownPraises,praiseListListener);
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 替换数据并刷新指定区间，失败时整体刷新
     */
    public void refreshRange(List dataItemList, int rangeStart, int rangeEnd) {
        if (PatchProxy.proxy(new Object[]{dataItemList, new Integer(rangeStart), new Integer(rangeEnd)}, this, changeQuickRedirect, false, 13467, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null list becomes an empty ArrayList, so the size check below and later binding never
        // see null.
        if (dataItemList == null) {
            this.dataItemList = new ArrayList<>();
        } else {
            this.dataItemList = dataItemList;
        }
        try {
            // The second argument goes to notifyItemRangeChanged as is; if that call throws, both
            // values are logged before the full refresh.
            notifyItemRangeChanged(rangeStart, rangeEnd);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/MainFollowAdapter");
            e.printStackTrace();
            Log.e("zkh", "notifyItemRangeChanged exception start:" + rangeStart + "-size:" + rangeEnd, "com/cyrotec/app/mass/ymt_main/adapter/MainFollowAdapter");
            notifyDataSetChanged();
        }
        // This only makes the empty view visible when the new list is empty; nothing in this
        // method hides it again.
        if (emptyView != null && this.dataItemList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 替换列表数据
     */
    public void setItem(int position, UserFollowCardEntity entity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), entity}, this, changeQuickRedirect, false, 13468, new Class[]{Integer.TYPE, UserFollowCardEntity.class}, Void.TYPE).isSupported)
            return;
        // A null list, or a position at or beyond the list size, is ignored without any message.
        if (dataItemList == null || dataItemList.size() <= position)
            return;
        // The list changes without notifying the RecyclerView, so the row shows the new entity
        // only after it is rebound or a refresh is triggered.
        dataItemList.set(position, entity);
    }

    public void resetSearchIds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13469, new Class[0], Void.TYPE).isSupported)
            return;
        // SquareAreaView and CommunityAreaView headers are both reset to "-1", and any other
        // header type is skipped.
        for (Object headerView : headerViews) {
            if (headerView instanceof SquareAreaView) {
                ((SquareAreaView) headerView).setCurrentSearchId("-1");
            } else if (headerView instanceof CommunityAreaView) {
                ((CommunityAreaView) headerView).setCurrentSearchId("-1");
            }
        }
    }

}
