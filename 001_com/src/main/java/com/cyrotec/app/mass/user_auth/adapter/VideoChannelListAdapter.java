/*
 * Fills the staggered grid of a video channel from TreasureListEntity items, choosing a view per
 * item from its style string: tag banner, list tip, download or video. getDataViewType maps styles
 * to the 4000-range codes, initViewHolder builds the matching custom view, and configViewHolder
 * casts the item view back by the same style test. Tag banner and list tip rows span all columns.
 * Video rows become clickable, reporting to a refresh listener when one is set or otherwise
 * jumping to the item's target_url.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.mass.user_auth.view.VideoChannelDownLoadView;
import com.cyrotec.app.mass.user_auth.view.VideoChannelTagBannerView;
import com.cyrotec.app.mass.user_auth.view.VideoChannelVideoView;
import com.cyrotec.app.mass.user_auth.view.VideoListTipView;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 视频频道列表的adapter
 */
public class VideoChannelListAdapter extends StaggeredGridLayoutAdapter {

    /**
     * Codes chosen from entity.style by getDataViewType; any unrecognised style falls back to
     * TYPE_DATA (0).
     */
    public static final int TYPE_TAG_BANNER = 4000;
    public static final int TYPE_LIST_TIP = 4001;
    public static final int TYPE_VIDEO = 4002;
    public static final int TYPE_DOWNLOAD = 4003;

    @Nullable
    private VideoChannelListRefreshListener refreshListener;

    /**
     * Stays null with the two-argument constructor; it is passed back to the refresh listener on
     * every video click.
     */
    @Nullable
    public String channelId;

    public VideoChannelListAdapter(Context context, StaggeredGridLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    public VideoChannelListAdapter(Context context, StaggeredGridLayoutManager layoutManager, String channelId) {
        super(context, layoutManager);
        this.channelId = channelId;
    }

    @Override
    protected void setFullSpanIfNeeded(RecyclerView.ViewHolder holder,
                                       int position) {
        // Overrides the base rule, so this version alone only stretches banner and tip rows. It
        // passes the position unchanged to getDataViewType, which gives -2 for indexes past the
        // last item.
        if (getDataViewType(position) == TYPE_TAG_BANNER || getDataViewType(position) == TYPE_LIST_TIP) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Not a DefaultViewHolder, so the base onBindViewHolder forwards it to configViewHolder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is the data index with headers already subtracted, and every item must be a
        // TreasureListEntity.
        final TreasureListEntity entity = (TreasureListEntity)items.get(position);
        // This style test matches the one in getDataViewType, so each cast finds the view type
        // initViewHolder built; "video" and unrecognised styles both get VideoChannelVideoView.
        if ("tag_banner".equals(entity.style)){
            ((VideoChannelTagBannerView)holder.itemView).setUpData(entity);
        }else if ("list_tip".equals(entity.style)){
            ((VideoListTipView)holder.itemView).setUpData(entity);
        }else if ("download".equals(entity.style)){
            ((VideoChannelDownLoadView)holder.itemView).setUpView(entity);
        }else {
            ((VideoChannelVideoView) holder.itemView).setUpView(entity);
            // A refresh listener takes precedence over target_url; position and entity are
            // captured as they were at bind time.
            if (refreshListener != null) {
                ((VideoChannelVideoView) holder.itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/VideoChannelListAdapter$1");
                        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        // The listener gets the whole items list along with the tapped index and
                        // entity.
                        refreshListener.onChannelItemRefresh(channelId, position, entity, items);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (!TextUtils.isEmpty(entity.target_url)) {
                ((VideoChannelVideoView) holder.itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/VideoChannelListAdapter$2");
                        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        PluginWorkHelper.jump(entity.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {//防止复用
                ((VideoChannelVideoView) holder.itemView).setOnClickListener(null);
            }
        }
    }

    public void setRefreshListener(VideoChannelListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getDataViewType(int dataViewTypePos) {
        // Indexes past the end give -2, the base footer code. With 3 items, index 3 gives -2, and
        // an empty list gives -2 for every index because items.size() - 1 is -1.
        if (dataViewTypePos > (items.size() - 1)){
            // footer view type
            return -2;
        }
        TreasureListEntity temp = (TreasureListEntity) items.get(dataViewTypePos);
        if ("tag_banner".equals(temp.style)){
            return TYPE_TAG_BANNER;
        }else if ("list_tip".equals(temp.style)){
            return TYPE_LIST_TIP;
        }else if ("video".equals(temp.style)){
            return TYPE_VIDEO;
        }else if ("download".equals(temp.style)){
            return TYPE_DOWNLOAD;
        }
        // An unrecognised style gets TYPE_DATA, which initViewHolder builds as a video view.
        return TYPE_DATA;
    }

    @Override
    public int getDataViewTypeCount() {
        // The base getItemViewType consults getDataViewType only when this value is above 1.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder itemHolder;
        if (viewType == TYPE_TAG_BANNER){
            View view = new VideoChannelTagBannerView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemHolder = new MyViewHolder(view);
        }else if (viewType == TYPE_LIST_TIP){
            View view = new VideoListTipView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemHolder = new MyViewHolder(view);
        }else if (viewType == TYPE_DOWNLOAD){
            VideoChannelDownLoadView view = new VideoChannelDownLoadView(context);
            itemHolder = new MyViewHolder(view);
        }else {
            VideoChannelVideoView videoView = new VideoChannelVideoView(context);
            itemHolder = new MyViewHolder(videoView);
        }

        return itemHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // super.onViewAttachedToWindow already runs this class's setFullSpanIfNeeded through
        // virtual dispatch. The explicit super call adds the header and footer rule, and the last
        // line applies the banner and tip rule again, so both rules take effect.
        if (isStaggeredItem(holder)) {
            super.setFullSpanIfNeeded(holder, holder.getLayoutPosition());
            setFullSpanIfNeeded(holder, holder.getLayoutPosition());
        }
    }
}
