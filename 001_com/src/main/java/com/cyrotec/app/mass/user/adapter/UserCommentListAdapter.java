/*
 * Binds a user's received comments into RecyclerView rows for BaseRecyclerViewAdapter:
 * initViewHolder inflates a row and caches its views, and configViewHolder fills them from the
 * UserCommentDetailEntity at that position in dataItemList. Each row shows the comment text, the
 * reply through CommentReplyView, the commenter's name and avatar, a time line that joins time, a
 * type label and possibly a product name, and a star badge chosen from show_star5.
 */
package com.cyrotec.app.mass.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserApp;
import com.cyrotec.app.mass.user.apiEntity.UserCommentListItemEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.CommentReplyView;

public class UserCommentListAdapter extends BaseRecyclerViewAdapter{
    private int pendingStatus;

    @Nullable
    private String pendingType;

    public UserCommentListAdapter(Activity context, LinearLayoutManager mDelegateLayoutManager) {
        super(context, mDelegateLayoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every entry in dataItemList must be a UserCommentDetailEntity, or this cast throws
        // ClassCastException.
        UserCommentListItemEntity.UserCommentDetailEntity itemEntity = (UserCommentListItemEntity.UserCommentDetailEntity)this.dataItemList.get(i);
        UserCommentViewHolder holder = (UserCommentViewHolder)viewHolder;
        // Hidden with GONE when null or empty, so an empty comment takes no room in the row.
        if(itemEntity.content != null && !"".equals(itemEntity.content)) {
            holder.commentContentText.setVisibility(View.VISIBLE);
            holder.commentContentText.setText(itemEntity.content);
        } else {
            holder.commentContentText.setVisibility(View.GONE);
        }

        holder.replyView.setReply(itemEntity.reply);

        holder.commenterNameText.setText(itemEntity.commenter_name);
        // An empty avatar URL shows the default image directly; otherwise the same image serves as
        // both placeholder and error image for the load.
        if (!TextUtils.isEmpty(itemEntity.commenter_avatar)) {
            ImageLoadManager.loadImage(
                    context,
                    itemEntity.commenter_avatar,
                    holder.commenterAvatar,
                    2131232143,
                    2131232143
            );
        } else {
            holder.commenterAvatar.setImageResource(2131232143);
        }

        String type;
        // A server-sent type_name is used as the label as is. Otherwise the label comes from type:
        // types starting with dingdan, the coupon type in UserApp, chat, or a general fallback.
        // The product name is kept only for dingdan types and is cleared on the entity itself, so
        // it stays empty on later binds. type is read on every path and must not be null.
        if(!TextUtils.isEmpty(itemEntity.type_name)) {
            type = itemEntity.type_name;
            if(!itemEntity.type.startsWith("dingdan")) {
                itemEntity.product_name = "";
            }
        } else {
            if (itemEntity.type.startsWith("dingdan")) {
                type = context.getString(2131690267);
            } else if (itemEntity.type.equals(UserApp.couponType)) {//优惠券评论类型
                type = context.getString(2131691115);
                itemEntity.product_name = "";
            } else if(itemEntity.type.equals("chat")) {
                type = "聊天评价";
                itemEntity.product_name = "";
            } else {
                type = context.getString(2131690266);
                itemEntity.product_name = "";
            }
        }

        String productSuffix;
        if(itemEntity.product_name != null && !"".equals(itemEntity.product_name)) {
            productSuffix = " / " + itemEntity.product_name;
        } else {
            productSuffix = "";
        }

        // For example created_time T, label L and product P give T L / P; without a product the
        // line is T L.
        holder.commentTimeText.setText(itemEntity.created_time + " " + type + productSuffix);

        // Values 0 to 5 each pick their own badge image; any other value falls back to the same
        // image as 0.
        switch (itemEntity.show_star5) {
            case 0:
                holder.starBadge.setBackgroundResource(2131232109);
                break;
            case 1:
                holder.starBadge.setBackgroundResource(2131232110);
                break;
            case 2:
                holder.starBadge.setBackgroundResource(2131232111);
                break;
            case 3:
                holder.starBadge.setBackgroundResource(2131232112);
                break;
            case 4:
                holder.starBadge.setBackgroundResource(2131232113);
                break;
            case 5:
                holder.starBadge.setBackgroundResource(2131232114);
                break;
            default:
                holder.starBadge.setBackgroundResource(2131232109);
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int i) {
        // Inflating without a parent leaves the root with no layout params, so they are set here
        // to full width and wrapped height.
        View mView = LayoutInflater.from(this.context).inflate(2131493605, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UserCommentListAdapter.UserCommentViewHolder(mView);
    }

    private class UserCommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView starBadge; //等级角标
        public TextView commenterNameText; //评论人姓名
        public ImageView commenterAvatar; //评论人头像
        public TextView commentContentText; //评论内容
        public TextView commentTimeText; //评论时间
        public CommentReplyView replyView;

        public UserCommentViewHolder(View view){
            super(view);
            starBadge = (ImageView)view.findViewById(R.id.iv_rank_badge);
            commenterNameText = (TextView)view.findViewById(R.id.tv_seller_name);
            commenterAvatar = (ImageView)view.findViewById(R.id.tv_seller_photo);
            commentContentText = (TextView)view.findViewById(R.id.tv_comment_content);
            commentTimeText = (TextView)view.findViewById(R.id.tv_comment_time);
            replyView = (CommentReplyView)view.findViewById(R.id.reply_view);
        }
    }
}
