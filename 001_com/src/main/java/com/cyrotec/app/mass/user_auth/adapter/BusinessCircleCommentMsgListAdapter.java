/*
 * Lists comment messages on business-circle posts in a RecyclerView and keeps that list in step
 * with deletions made elsewhere in the app. Construction registers a local broadcast receiver that
 * drops every row of a deleted post or the single row of a deleted comment, so the owner must call
 * unregisterReceiver when it is done. Binding shows the sender, the message and either the post's
 * thumbnail or its text. boundItem lets the asynchronous image callbacks ignore results for a
 * holder that has since been rebound. updateDataWithMore stores the total count and the more flag
 * that decide whether the last row offers a load-more link, which calls back into the hosting
 * activity.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.BusinessCircleCommentMsgListActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentMsgEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleCommentMsgListAdapter extends BaseRecyclerViewAdapter {

    /**
     * These action strings must match what the senders broadcast; both are added to the receiver's
     * filter.
     */
    private String deleteDynamicAction = "delete_user_dynamic";
    private String deleteDynamicCommentAction = "delete_user_dynamic_comment";
    private BroadcastReceiver receiver;
    /**
     * hasMore and totalCount change only through updateDataWithMore and are read when deciding
     * whether to show the load-more row.
     */
    private boolean hasMore;
    private int totalCount;
    private Activity activity;


    public BusinessCircleCommentMsgListAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
        // The context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
        registerReceiver();
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent && deleteDynamicAction.equals(intent.getAction())) {
                    // The dynamic_id extra must be a decimal number string, because it is parsed
                    // for each row compared.
                    String dynamic_id = intent.getStringExtra("dynamic_id");
                    if (dataItemList != null && dataItemList.size() > 0) {
                        List<BusinessCircleCommentMsgEntity> es = new ArrayList<BusinessCircleCommentMsgEntity>();
                        for (int i = 0; i < dataItemList.size(); i++) {
                            BusinessCircleCommentMsgEntity e = (BusinessCircleCommentMsgEntity) dataItemList.get(i);
                            // Every row of the post is removed; rows with dynamic_id 0 never
                            // match. With ids [5,7,5] and "5": i=0 removes, back to 0; 7 is kept;
                            // i=1 removes the second 5, leaving [7].
                            if (e.dynamic_id != 0 && e.dynamic_id == Long.parseLong(dynamic_id)) {
                                dataItemList.remove(e);
                                // stay on this index, the next item has moved into it
                                i--;
                            }
                        }
                        // The list is refreshed whenever it was non-empty, even if no row matched.
                        notifyDataSetChanged();
                    }
                } else if (null != intent && deleteDynamicCommentAction.equals(intent.getAction())) {
                    // A missing extra gives 0, and rows with msg_id 0 are skipped, so nothing is
                    // removed in that case.
                    long comment_id = intent.getLongExtra("comment_id", 0);
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            BusinessCircleCommentMsgEntity e = (BusinessCircleCommentMsgEntity) dataItemList.get(i);
                            if (e.msg_id != 0 && e.msg_id == comment_id) {
                                dataItemList.remove(e);
                                // Only the first matching comment is removed.
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(deleteDynamicAction);
        intentFilter.addAction(deleteDynamicCommentAction);
        // Registered on the application context through LocalBroadcastManager, so only in-process
        // broadcasts arrive; the receiver keeps this adapter reachable until unregisterReceiver
        // runs.
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BusinessCircleCommentMsgEntity item = (BusinessCircleCommentMsgEntity) dataItemList.get(position);
        CommentMsgViewHolder holder = (CommentMsgViewHolder) viewHolder;
        // Recorded so the image callbacks can tell whether this holder still shows the item they
        // were started for.
        holder.boundItem = item;
        if (!TextUtils.isEmpty(item.sender_avatar)) {
            // On failure the avatar falls back to the default and sender_avatar is cleared, so
            // later binds of this item skip the remote load.
            ImageLoadManager.loadAvatar(context, item.sender_avatar, holder.avatar).onError((t) -> onAvatarLoadFailed(holder, item, t));
        } else {
            holder.avatar.setImageResource(R.drawable.default_logo_shop);
        }
        holder.senderName.setText(item.sender_name);
        holder.msgContent.setText(item.msg_content);
        holder.msgTime.setText(item.msg_time);
        if (!TextUtils.isEmpty(item.dynamic_pic)) {
            // The px_120 dimension is passed as both width and height for the thumbnail URL.
            String pic_url = PicUtil.PicUrlParse(item.dynamic_pic, context.getResources().getDimensionPixelSize(R.dimen.px_120), context.getResources().getDimensionPixelSize(R.dimen.px_120));
            ImageLoadManager.loadImage(context, pic_url, holder.dynamicPic).onError((t) -> onPicLoadFailed(holder, item, t)).onCompleted((mResource) -> onPicLoaded(holder, item, mResource));
        } else {
            bindContentOnly(holder, item);
        }
        // Shown only on the last row once every counted item is loaded: with totalCount 20 and 20
        // items, position 19 qualifies; with 15 of 20 items loaded, no row does.
        if (hasMore && position == totalCount - 1 && dataItemList.size() == position + 1) {
            holder.loadMoreView.setVisibility(View.VISIBLE);
            holder.loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps, as judged by XClickUtil, are ignored.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    // Hidden before requesting the history so the link cannot be tapped again
                    // while that load runs.
                    holder.loadMoreView.setVisibility(View.GONE);
                    if (activity instanceof BusinessCircleCommentMsgListActivity) {
                        ((BusinessCircleCommentMsgListActivity) activity).loadHistoryMessages();
                    }
                }
            });
        } else {
            // Hidden explicitly because holders are reused and may still show the link from
            // another row.
            holder.loadMoreView.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // Navigation happens only for rows tied to a post id above zero that carry a
                // target URL.
                if (item.dynamic_id > 0 && !TextUtils.isEmpty(item.target_url)) {
                    PluginWorkHelper.jump(item.target_url);
                }
            }
        });
    }

    /**
     * 加载失败后，取消头像
     *
     * @param holder  viewHolder
     * @param item    item
     * @param mThrows throws
     */
    private static void onAvatarLoadFailed(CommentMsgViewHolder holder, BusinessCircleCommentMsgEntity item, Throwable mThrows) {
        // The holder is not checked against boundItem here, unlike the thumbnail callbacks.
        holder.avatar.setImageResource(R.drawable.default_logo_shop);
        item.sender_avatar = null;
    }

    /**
     * 加载失败后，取消动态图
     */
    private void onPicLoadFailed(CommentMsgViewHolder holder, BusinessCircleCommentMsgEntity item, Throwable mThrows) {
        // Views are touched only if the holder still shows this item; dynamic_pic is cleared
        // either way so the next bind goes straight to text.
        if (holder.boundItem == item) {
            bindContentOnly(holder, item);
        }
        item.dynamic_pic = null;
    }


    /**
     * 图片加载成功后展示
     */
    private static void onPicLoaded(CommentMsgViewHolder holder, BusinessCircleCommentMsgEntity item, Bitmap mResource) {
        // A late result for an item this holder no longer shows is dropped.
        if (holder.boundItem != item) {
            return;
        }
        holder.dynamicPic.setVisibility(View.VISIBLE);
        // The tag holds the thumbnail's source value; bindContentOnly clears it.
        holder.dynamicPic.setTag(item.dynamic_pic);
        holder.dynamicContent.setVisibility(View.GONE);
    }

    /**
     * 只绑定内容
     */
    private void bindContentOnly(CommentMsgViewHolder holder, BusinessCircleCommentMsgEntity item) {
        // Shows the post's text in place of the thumbnail, hiding the image and clearing its tag.
        holder.dynamicPic.setVisibility(View.GONE);
        holder.dynamicPic.setTag(null);
        holder.dynamicContent.setVisibility(View.VISIBLE);
        holder.dynamicContent.setText(item.dynamic_content);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so layout params are set by hand to fill the width and wrap
        // the height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.business_circle_comment_msg_list_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentMsgViewHolder(view);
    }

    private class CommentMsgViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView avatar;
        public TextView senderName;
        public TextView msgContent;
        public TextView msgTime;
        public TextView dynamicContent;
        public ImageView dynamicPic;
        public TextView loadMoreView;
        public BusinessCircleCommentMsgEntity boundItem;

        public CommentMsgViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item);
            avatar = (ImageView) itemView.findViewById(R.id.iv_sender_avatar);
            dynamicPic = (ImageView) itemView.findViewById(R.id.iv_dynamic_pic);
            senderName = (TextView) itemView.findViewById(R.id.tv_sender_name);
            msgContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
            msgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            dynamicContent = (TextView) itemView.findViewById(R.id.tv_dynamic_content);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_load_more);

        }
    }

    /**
     * Must be called by the owner when it is finished, since construction registered the receiver.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(receiver);
        }
    }

    /**
     * The count and flag are stored before updateData so rows bound by that update see the new
     * values.
     */
    public void updateDataWithMore(List list, int totalCount, boolean hasMore) {
        this.totalCount = totalCount;
        this.hasMore = hasMore;
        updateData(list);
    }
}
