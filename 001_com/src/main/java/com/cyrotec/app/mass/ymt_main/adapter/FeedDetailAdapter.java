/*
 * Pages through feed entries of type SupplyItemInSupplyListEntity in a RecyclerView, one full-size
 * view per entry. An entry whose chosen media has file_type 1 gets a FeedDetailVideoView, and any
 * other entry gets a FeedDetailPhotoView. The media is chosen through the
 * adapter-position-to-index map videoIndexes, falling back to the first media item. Playback
 * follows window attachment: the newly attached video starts and the previously attached one
 * pauses. When the current page detaches while the previous one is still in the list, playback
 * moves back to the previous page. Each bind also preloads the next entry's first preview image
 * through Glide.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrotec.app.mass.ymt_main.view.FeedDetailPhotoView;
import com.cyrotec.app.mass.ymt_main.view.FeedDetailVideoView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeedDetailAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 101;
    private static final int TYPE_PHOTO = 102;
    private SparseArray<AbstractPlayer> players = new SparseArray<>();
    /**
     * attachedHolder is the most recently attached holder and previousHolder the one attached
     * before it; together they let a detach hand playback back.
     */
    private RecyclerView.ViewHolder attachedHolder;
    private RecyclerView.ViewHolder previousHolder;
    private int currentPos = 0;
    private Context context;
    private SparseArray<Integer> videoIndexes;//每个动态的video上标记的video列表的位置
    private FeedDetailItemCallBack itemCallBack;

    public FeedDetailAdapter(Context context, LinearLayoutManager mLinearLayoutManager, SparseArray<Integer> videoPositions, FeedDetailItemCallBack itemCallBack) {
        super(context, mLinearLayoutManager);
        this.videoIndexes = videoPositions;
        this.itemCallBack = itemCallBack;
        this.context = context;
    }

    /**
     * Goes through getMediaEntity, so it applies the same fallback to the first media item.
     */
    public int getFileType(int adapterPos, SupplyItemInSupplyListEntity dynamicEntity) {
        ImageUrlEntity imageUrlEntity = getMediaEntity(adapterPos, dynamicEntity);
        return imageUrlEntity.file_type;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // currentPos starts at 0. Every bind, including a repeated one of the same position,
        // rebinds the holder.
        if (itemCallBack != null) {
            // Fires on every bind, including binds of off-screen neighbours, not only when a page
            // becomes visible.
            itemCallBack.onItemSelected(position);
        }
        currentPos = position;
        SupplyItemInSupplyListEntity dynamicEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        if (getItemViewType(position) == TYPE_VIDEO) {
            FeedDetailVideoHolder videoHolder = (FeedDetailVideoHolder) holder;
            // The view is initialized only when videoIndexes exists and the entry has media;
            // otherwise the holder is not given this position's data.
            if (videoIndexes != null && dynamicEntity.video != null && dynamicEntity.video.size() > 0) {
                videoHolder.videoView.initByData(dynamicEntity, getMediaEntity(position, dynamicEntity), getFileType(position, dynamicEntity));
                // currentPos was just set to position, so this starts playback at position 0 and
                // when the attached page is bound again. Other video positions start in
                // onViewAttachedToWindow.
                if (currentPos == 0 || holder == attachedHolder) {
                    videoHolder.videoView.startPlayer();
                }
            }
        } else {
            FeedDetailPhotoHolder photoHolder = (FeedDetailPhotoHolder) holder;
            if (videoIndexes != null && dynamicEntity.video != null && dynamicEntity.video.size() > 0) {
                photoHolder.photoView.initByData(dynamicEntity, getMediaEntity(position, dynamicEntity), getFileType(position, dynamicEntity));
            }
        }

        // Warms the disk cache with the source image of the next entry's first preview url, so
        // that page can show it without waiting for a download.
        if (position + 1 < dataItemList.size()) {
            SupplyItemInSupplyListEntity nextDynamicEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position + 1);
            if (nextDynamicEntity.video != null && nextDynamicEntity.video.size() > 0) {
                Glide.with(context).load(nextDynamicEntity.video.get(0).pre_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
            }
        }
    }

    //用于处理异常帖子video与index不对应的问题
    public ImageUrlEntity getMediaEntity(int adapterPos, SupplyItemInSupplyListEntity entity) {
        try {
            int videoIndex = videoIndexes.get(adapterPos);
            return entity.video.get(videoIndex);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/FeedDetailAdapter");
            return entity.video.get(0);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the media chosen for this position, not from the entry as a
        // whole.
        SupplyItemInSupplyListEntity newEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        ImageUrlEntity mediaEntity = getMediaEntity(position, newEntity);
        if (mediaEntity.file_type == 1) {
            return TYPE_VIDEO;
        } else {
            return TYPE_PHOTO;
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Both page types fill the parent in width and height, so each entry takes the whole
        // visible area.
        if (viewType == TYPE_VIDEO) {
            FeedDetailVideoView videoView = new FeedDetailVideoView(parent.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            return new FeedDetailVideoHolder(videoView);
        } else {
            FeedDetailPhotoView photoView = new FeedDetailPhotoView(parent.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(params);
            return new FeedDetailPhotoHolder(photoView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Paging from A to B: B's attach pauses A and starts B, then previousHolder becomes A and
        // attachedHolder becomes B.
        if (attachedHolder != null && attachedHolder.itemView instanceof FeedDetailVideoView) {
            FeedDetailVideoView detachedView = (FeedDetailVideoView) attachedHolder.itemView;
            detachedView.pause();
        }
        if (holder.itemView instanceof FeedDetailVideoView) {
            FeedDetailVideoView attachedView = (FeedDetailVideoView) holder.itemView;
            attachedView.startPlayer();
        }
        previousHolder = attachedHolder;
        attachedHolder = holder;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView instanceof FeedDetailVideoView) {
            ((FeedDetailVideoView) holder.itemView).pause();
        }
        // If B is the current page and detaches while A is still a child of the RecyclerView (a
        // swipe that returned to A), A resumes and becomes current again. previousHolder is left
        // pointing at A.
        if (holder == attachedHolder && previousHolder != null && previousHolder != holder
                && previousHolder.itemView.getParent() != null) {
            if (previousHolder.itemView instanceof FeedDetailVideoView) {
                ((FeedDetailVideoView) previousHolder.itemView).startPlayer();
            }
            attachedHolder = previousHolder;
        }
    }

    public class FeedDetailVideoHolder extends RecyclerView.ViewHolder {
        FeedDetailVideoView videoView;

        public FeedDetailVideoHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            // The cast holds because initViewHolder builds this holder only around a
            // FeedDetailVideoView.
            videoView = (FeedDetailVideoView) itemView;

        }
    }

    public class FeedDetailPhotoHolder extends RecyclerView.ViewHolder {
        FeedDetailPhotoView photoView;

        public FeedDetailPhotoHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            photoView = (FeedDetailPhotoView) itemView;

        }
    }

    /**
     * Receives the adapter position of each bound item.
     */
    public interface FeedDetailItemCallBack {
        void onItemSelected(int position);
    }
}
