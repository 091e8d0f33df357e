/*
 * Feeds a staggered-grid RecyclerView with UserBusinessCircleEntity items. The view class for each
 * item is picked from a numeric type that DynamicViewHelper.resolveStyleType derives from the
 * entity, and the item is then bound by its style string. Title, banner, avatar-list and interrupt
 * views span the full row. Other rows are LiveItemView cells, whose countdown timers start while
 * the start time is still ahead and are collected in releases, so releaseAll or destroy can call
 * release on each. A timer that runs out rebinds every row through notifyDataSetChanged.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.helper.DynamicViewHelper;
import com.cyrotec.app.mass.user_auth.view.LiveInterruptView;
import com.cyrotec.app.mass.user_auth.view.LiveItemView;
import com.cyrotec.app.mass.user_auth.view.LiveNewListView;
import com.cyrotec.app.mass.user_auth.view.LiveStartLiveView;
import com.cyrotec.app.mass.user_auth.view.LiveTitleView;
import com.cyrotec.app.mass.user_auth.view.TimerTextView;
import com.cyrotec.app.plugin.common.view.Banner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveChannelListAdapter extends StaggeredGridLayoutAdapter {
    /**
     * Objects owed a release call; addRelease drops duplicates by equals, and releaseAll drains
     * the list.
     */
    private List<LiveGridAdapter.AdapterRelease> releases = new ArrayList<>();
    /**
     * Passed unchanged to each setUpData call; stays null unless the three-argument constructor or
     * a caller sets it.
     */
    public @Nullable String pageSource;

    public LiveChannelListAdapter(Context context, StaggeredGridLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    protected void setFullSpanIfNeeded(RecyclerView.ViewHolder holder, int position) {
        // Only the types that initViewHolder builds as title (2001), banner (2000), avatar list
        // (2007) and interrupt (2013) take the full row width; start-live (2002) and item cells
        // keep one column.
        if (getDataViewType(position) == 2001 || getDataViewType(position) == 2000 || getDataViewType(position) == 2000 || getDataViewType(position) == 2007 || getDataViewType(position) == 2013) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch here is by style string, while the view class was chosen by numeric type, so
        // each cast relies on resolveStyleType mapping the style to the type that builds the
        // matching view in initViewHolder.
        final UserBusinessCircleEntity entity = (UserBusinessCircleEntity) items.get(position);
        if ("area_title".equals(entity.style)) {
            ((LiveTitleView) holder.itemView).setUpData(entity, pageSource);
        } else if ("start_live".equals(entity.style)) {
            ((LiveStartLiveView) holder.itemView).setUpData(entity, pageSource);
        } else if ("banner".equals(entity.style)) {
            ((Banner) holder.itemView).setPaddingBottom();
            ((Banner) holder.itemView).setBannerFormPage("living");
            ((Banner) holder.itemView).showW(entity.getAd_id(), 270);
        }else if ("avatar_list".equals(entity.style)) {
            ((LiveNewListView) holder.itemView).setUpView(entity.avatar_list);
        } else if("live_interrupt".equals(entity.style)){
            ((LiveInterruptView) holder.itemView).setUpData(entity, pageSource);
        } else{
            ((LiveItemView) holder.itemView).setUpData(entity, pageSource);
            // start_time is in seconds; multiplying by the long literal 1000L compares it with
            // epoch milliseconds in long arithmetic, e.g. start_time 100 becomes 100000 ms. For a
            // live entity or a passed start time, this branch does nothing further.
            if (entity.status == 2 || entity.start_time * 1000L <= System.currentTimeMillis()) {
                // 直播状态或者已过预计开播时间，不显示倒计时
            } else if (entity.start_time * 1000L <= System.currentTimeMillis()) {
                ((LiveItemView) holder.itemView).countdownView.setVisibility(View.GONE);
            } else {
                ((LiveItemView) holder.itemView).countdownView.setTime(entity.start_time * 1000L);
                ((LiveItemView) holder.itemView).countdownView.setCallback(new TimerTextView.Callback() {
                    @Override
                    public void onTimeout() {
                        // Rebinding every row makes configViewHolder check the start time again,
                        // so a cell whose countdown ended no longer takes the countdown branch.
                        LiveChannelListAdapter.this.notifyDataSetChanged();
                    }
                });
                ((LiveItemView) holder.itemView).countdownView.beginRun();
                // Each timer is registered once, however often it is bound, until releaseAll
                // empties the list.
                addRelease(((LiveItemView) holder.itemView).countdownView);
            }
        }
    }


    /**
     * List.contains keeps one entry when the same timer is registered on every rebind, at the cost
     * of a linear scan per call.
     */
    public void addRelease(LiveGridAdapter.AdapterRelease release) {
        if (!releases.contains(release)) {
            releases.add(release);
        }
    }

    /**
     * Calls release on each entry and removes it through the iterator, which avoids the
     * ConcurrentModificationException that removing from the list inside the loop would raise; if
     * a release throws, that entry and the ones after it stay in the list.
     */
    public void releaseAll() {
        for (Iterator<LiveGridAdapter.AdapterRelease> iterator = releases.iterator(); iterator.hasNext(); ) {
            LiveGridAdapter.AdapterRelease release = iterator.next();
            release.release();
            iterator.remove();
        }
    }

    @Override
    public int getDataViewType(int position) {
        // Positions past the last item get -2 instead of indexing items, which would throw; e.g.
        // with 5 items, position 5 returns -2.
        if (position > items.size() - 1) {
            return -2;
        }
        return DynamicViewHelper.resolveStyleType((UserBusinessCircleEntity) items.get(position));
    }

    @Override
    public int getDataViewTypeCount() {
        return 3;
    }

    /**
     * Tear-down hook that only drains releases through releaseAll.
     */
    public void destroy() {
        releaseAll();
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder;
        // Any type not listed here, including -2, gets a LiveItemView, which is what the default
        // style branch of configViewHolder casts to.
        if (viewType == 2001) {
            LiveTitleView liveTitleView = new LiveTitleView(context);
            myViewHolder = new MyViewHolder(liveTitleView);
        } else if (viewType == 2002) {
            LiveStartLiveView liveTitleView = new LiveStartLiveView(context);
            myViewHolder = new MyViewHolder(liveTitleView);
        }
        else if (viewType == 2000) {
            Banner banner = new Banner(context);
            myViewHolder = new MyViewHolder(banner);
        }else if (viewType == 2007) {
            LiveNewListView liveNewListView = new LiveNewListView(context);
            myViewHolder = new MyViewHolder(liveNewListView);
        }else if (viewType == 2013) {
            LiveInterruptView liveInterruptView = new LiveInterruptView(context);
            myViewHolder = new MyViewHolder(liveInterruptView);
        }
        else {
            LiveItemView liveItemView = new LiveItemView(context);
            myViewHolder = new MyViewHolder(liveItemView);
        }
        return myViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The base class's rule runs first, then this class's type list; since the override only
        // ever sets full span to true, either rule alone is enough to widen a row.
        if (isStaggeredItem(holder)) {
            super.setFullSpanIfNeeded(holder, holder.getLayoutPosition());
            setFullSpanIfNeeded(holder, holder.getLayoutPosition());
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface AdapterRelease {
        void release();
    }

    /**
     * Same as the two-argument constructor, but also sets pageSource, which configViewHolder
     * passes to every bound view.
     */
    public LiveChannelListAdapter(Context context, StaggeredGridLayoutManager layoutManager, String pageSource){
        super(context,layoutManager);
        this.pageSource = pageSource;
    }
}
