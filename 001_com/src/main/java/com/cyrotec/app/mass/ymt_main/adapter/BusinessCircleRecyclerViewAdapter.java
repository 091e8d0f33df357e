/*
 * Shows a feed of UserBusinessCircleEntity items in a RecyclerView, where DynamicViewHelper
 * creates each item view from a view type computed per entity and binds the entity into it. The
 * adapter also keeps its cached items in step with changes made elsewhere: a local broadcast
 * receiver handles follow, unfollow, dynamic deletion and comment deletion by editing the matching
 * entities in place and redrawing the whole list. Listeners, the optional comment input view,
 * source, editable and the refreshPending flag are stored here and passed into every bind. Both
 * constructors register the receiver and an RxEvents binding straight away, so callers must call
 * release() when the list goes away.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.mass.ymt_main.manager.DynamicViewHelper;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.util.List;

public class BusinessCircleRecyclerViewAdapter extends BaseRecyclerViewAdapter {
    private BroadcastReceiver receiver;
    /**
     * These four action strings are both the IntentFilter actions registered below and the values
     * onReceive compares against, so renaming one means changing the sender too.
     */
    private String addContactAction = "add_contact_sucess";
    private String removeContactAction = "remove_contact_sucess";
    private String deleteDynamicAction = "delete_user_dynamic";
    private String deleteDynamicCommentAction = "delete_user_dynamic_comment";
    /**
     * Passed to DynamicViewHelper on every bind and posted as the payload of the recommend-user
     * RxEvents.
     */
    private String source;
    private boolean editable;
    /**
     * Set from outside through setRefreshPending and handed to each bind; every broadcast-driven
     * redraw resets it to false first.
     */
    private boolean refreshPending;
    @Nullable
    public OnImageVideoClickListener imageVideoClickListener;//查看图片或者播放视频
    @Nullable
    private BCommentInputView commentInputView;
    /**
     * A bare holder: all per-item views are found and filled by DynamicViewHelper working on
     * itemView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Nullable
    private UnBinder unbinder;

    /**
     * The receiver and RxEvents binding are created here, so every adapter built must later be
     * released.
     */
    public BusinessCircleRecyclerViewAdapter(Context context, LinearLayoutManager mLayoutManager, String source, boolean editable) {
        super(context, mLayoutManager);
        this.source = source;
        this.editable = editable;
        registerBroadcastReceiver();
        // Keeps the binding handle so release() can undo it.
        unbinder = RxEvents.getInstance().binding(this);
    }
    
    /**
     * The receiver matches items by id only, so every copy of the same customer or dynamic in the
     * list is affected.
     */
    private void registerBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && addContactAction.equals(intent.getAction())) {
                    // The customer id arrives as a string and is compared as a string against both
                    // entity.customer_id and the numeric ids of recommended users.
                    String customerId = intent.getStringExtra("customer_id");
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(i);
                            // Marks the post's author as followed; the loop does not stop here, so
                            // every post by that customer is updated.
                            if (!TextUtils.isEmpty(entity.customer_id) && entity.customer_id.equals(customerId)) {
                                entity.collect = 1;
                            }
                            List<FollowCustomerInfoEntity> list = entity.recommend_follow_list;
                            if (list != null && list.size() > 0) {
                                for (FollowCustomerInfoEntity tmp : entity.recommend_follow_list) {
                                    // The numeric id is turned into text for the compare, e.g.
                                    // 1024 becomes "1024" and matches an extra of "1024"; an id of
                                    // 0 is never matched.
                                    if (tmp.client_customer_id != 0 && (tmp.client_customer_id + "").equals(customerId)) {
                                        tmp.relation = 2;//推荐关注列表的关注态
                                        // Posted once for each entity whose recommend list holds
                                        // the customer, since the break only leaves the inner
                                        // loop.
                                        RxEvents.getInstance().post("add_recommend_user", source);
                                        break;
                                    }
                                }
                            }
                        }
                        // Refresh happens only when the list is non-empty, and even when nothing
                        // matched.
                        refreshPending = false;
                        notifyDataSetChanged();
                    }
                } else if (removeContactAction.equals(intent.getAction())) {
                    // Mirrors the follow branch: collect goes back to 0 and the recommended
                    // entry's relation to 1.
                    String customerId = intent.getStringExtra("customer_id");
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(i);
                            if (!TextUtils.isEmpty(entity.customer_id) && entity.customer_id.equals(customerId)) {
                                entity.collect = 0;
                            }
                            List<FollowCustomerInfoEntity> list = entity.recommend_follow_list;
                            if (list != null && list.size() > 0) {
                                for (FollowCustomerInfoEntity tmp : entity.recommend_follow_list) {
                                    if (tmp.client_customer_id != 0 && (tmp.client_customer_id + "").equals(customerId)) {
                                        tmp.relation = 1;
                                        RxEvents.getInstance().post("remove_recommend_user", source);
                                        break;
                                    }
                                }
                            }
                        }
                        refreshPending = false;
                        notifyDataSetChanged();
                    }
                } else if (deleteDynamicAction.equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamic_id");
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(i);
                            // Removes only the first item with this dynamic id, and leaving the
                            // loop straight after remove keeps the index from walking the shifted
                            // list.
                            if (!TextUtils.isEmpty(entity.dynamic_id) && entity.dynamic_id.equals(dynamicId)) {
                                dataItemList.remove(entity);
                                break;
                            }
                        }
                        refreshPending = false;
                        notifyDataSetChanged();
                    }
                } else if (deleteDynamicCommentAction.equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamic_id");
                    // A missing comment_id extra reads as 0.
                    long commentId = intent.getLongExtra("comment_id", 0L);
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(i);
                            if (!TextUtils.isEmpty(entity.dynamic_id) && entity.dynamic_id.equals(dynamicId)) {
                                // The count is lowered even if the comment is not among the
                                // comments held locally, but never below 0.
                                if (entity.comment_num > 0) {
                                    entity.comment_num--;
                                }
                                if (entity.comment != null && entity.comment.size() > 0) {
                                    for (BusinessCircleCommentEntity tmp : entity.comment) {
                                        if (tmp.id == commentId) {
                                            // The break right after remove matters: carrying on a
                                            // for-each over a java.util list such as ArrayList
                                            // after removing from it throws
                                            // ConcurrentModificationException.
                                            entity.comment.remove(tmp);
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        refreshPending = false;
                        notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(addContactAction);
        filter.addAction(removeContactAction);
        filter.addAction(deleteDynamicAction);
        filter.addAction(deleteDynamicCommentAction);
        // Registered on the application context's LocalBroadcastManager, so only broadcasts sent
        // in this process arrive, and it outlives any Activity until release().
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(receiver, filter);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getDataViewType got from DynamicViewHelper.getViewType, so the
        // same helper decides both which view is built and how it is typed.
        return new MyViewHolder(DynamicViewHelper.createItemView(viewType, context, editable));
    }

    @Override
    public int getDataViewTypeCount() {
        return 19;
    }

    @Override
    public int getDataViewType(int position) {
        // Every item in dataItemList must be a UserBusinessCircleEntity; any other type fails this
        // cast.
        UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(position);
        return DynamicViewHelper.getViewType(entity);
    }


    @Nullable
    public BuyHotListener buyHotListener = null;
    @Nullable
    public OnShowShieldFollowPopLinstener shieldFollowPopListener = null;

    @Nullable
    public OnShowShieldFollowPopLinstener getShieldFollowPopListener() {
        return shieldFollowPopListener;
    }

    @Nullable
    public OnImageVideoClickListener getImageVideoClickListener() {
        return imageVideoClickListener;
    }

    @Nullable
    public BCommentInputView getCommentInputView() {
        return commentInputView;
    }

    /**
     * Call when the list is torn down: it drops the broadcast receiver and the RxEvents binding,
     * and nulls the unbinder so a second call skips that part.
     */
    public void release() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(receiver);
        if (unbinder != null && !unbinder.isUnbind()) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setBuyHotListener(BuyHotListener buyHotListener) {
        this.buyHotListener = buyHotListener;
    }

    public void setShieldFollowPopListener(OnShowShieldFollowPopLinstener shieldFollowPopListener) {
        this.shieldFollowPopListener = shieldFollowPopListener;
    }

    /**
     * Same setup as the other constructor, plus the comment input view that is handed to each
     * bind.
     */
    public BusinessCircleRecyclerViewAdapter(Context context, LinearLayoutManager mLayoutManager, String source,@Nullable BCommentInputView commentInputView, boolean editable) {
        super(context, mLayoutManager);
        this.source = source;
        this.editable = editable;
        registerBroadcastReceiver();
        unbinder = RxEvents.getInstance().binding(this);
        this.commentInputView = commentInputView;
    }

    /**
     * Does not redraw by itself; the new value is seen by the next configViewHolder calls.
     */
    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public void setImageVideoClickListener(OnImageVideoClickListener imageVideoClickListener) {
        this.imageVideoClickListener = imageVideoClickListener;
    }

    public void setCommentInputView(BCommentInputView commentInputView) {
        this.commentInputView = commentInputView;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adds the stag to the item's links before binding, then delegates all drawing to
        // DynamicViewHelper.
        final UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(position);
        //往target url上添加stag：有派发stag，且target_url上未带stag时
        if(entity.stag != null && !TextUtils.isEmpty(entity.target_url) && !entity.target_url.contains("stag=") ){
            if(entity.target_url.contains("?")){
                entity.target_url += "&stag="+entity.getStag();
            }else{
                entity.target_url += "?stag="+entity.getStag();
            }
        }
        //同上
        if(entity.stag != null && !TextUtils.isEmpty(entity.tag_url) && !entity.tag_url.contains("stag=") ){
            if(entity.tag_url.contains("?")){
                entity.tag_url += "&stag="+entity.getStag();
            }else{
                entity.tag_url += "?stag="+entity.getStag();
            }
        }

        // The listeners and commentInputView may still be null here if no setter was called.
        DynamicViewHelper.bindView(entity, holder.itemView, source, entity.getStag(), buyHotListener, position, refreshPending, shieldFollowPopListener, imageVideoClickListener, commentInputView, editable);
    }

}
