/*
 * Adapter for a RecyclerView feed whose items are UserBusinessCircleEntity objects; each row's
 * view is built and filled by DynamicViewHelper. The constructor registers a local broadcast
 * receiver and binds the adapter to RxEvents. Follow, unfollow, delete-post and delete-comment
 * broadcasts edit the matching entities in dataItemList in place, then redraw the whole list.
 * Binding first appends a stag query parameter to the entity's URLs, then hands the entity,
 * source, refreshing flag and listeners to DynamicViewHelper. The receiver and the RxEvents
 * binding stay in place until release() is called.
 */
package com.cyrotec.app.mass.user_auth.adapter;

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
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.helper.DynamicViewHelper;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.mass.user_auth.linstener.OnImageVideoClickListener;
import com.cyrotec.app.mass.user_auth.linstener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.util.List;

public class BusinessCircleRecyclerViewAdapter extends BaseRecyclerViewAdapter {

    /**
     * These four action strings are both the filter the receiver registers with and the values
     * onReceive compares against, so senders must use exactly these strings.
     */
    private String addContactAction = "add_contact_sucess";
    private String removeContactAction = "remove_contact_sucess";
    private String deleteDynamicAction = "delete_user_dynamic";
    private String deleteDynamicCommentAction = "delete_user_dynamic_comment";
    private BroadcastReceiver localReceiver;
    /**
     * Passed to DynamicViewHelper.bindEntity on every bind; each broadcast handler resets it to
     * false before redrawing.
     */
    private boolean refreshing;
    /**
     * Forwarded to bindEntity and used as the payload of the add/remove recommend-user RxEvents
     * posts.
     */
    private String source;
    @Nullable
    private UnBinder unBinder;
    /**
     * These listeners are read at bind time, so a new value only reaches rows bound after it is
     * set.
     */
    @Nullable
    public BuyHotListener buyHotListener = null;
    @Nullable
    public OnImageVideoClickListener imageVideoClickListener;
    @Nullable
    public OnShowShieldFollowPopLinstener shieldFollowPopListener = null;


    public BusinessCircleRecyclerViewAdapter(Context context, LinearLayoutManager linearLayoutManager, String source) {
        super(context, linearLayoutManager);
        this.source = source;
        // 注册广播并订阅事件
        registerLocalReceiver();
        // The returned UnBinder is kept so release() can undo this binding.
        unBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * 注册本地广播接收器
     */
    private void registerLocalReceiver() {
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //收到广播
                if (intent != null && addContactAction.equals(intent.getAction())) {
                    // The id is compared as a string both with each.customer_id and with
                    // String.valueOf(client_customer_id); for example, extra "123" matches a
                    // numeric client_customer_id of 123.
                    String customer_id = intent.getStringExtra("customer_id");
                    // With a null or empty list nothing is changed and no redraw happens.
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity each = (UserBusinessCircleEntity) dataItemList.get(i);

                            if (!TextUtils.isEmpty(each.customer_id) && each.customer_id.equals(customer_id)) {
                                // Set to 1 here on follow and back to 0 in the remove branch.
                                each.collect = 1;
                            }

                            List<FollowCustomerInfoEntity> recommendList = each.recommend_follow_list;
                            if (recommendList != null && recommendList.size() > 0) {
                                // Only the first matching recommended entry of an item is changed,
                                // and one event is posted per item that contains it, so several
                                // items can each post.
                                for (FollowCustomerInfoEntity entity : each.recommend_follow_list) {
                                    if (entity.client_customer_id != 0 && String.valueOf(entity.client_customer_id).equals(customer_id)) {
                                        // relation becomes 2 on follow; the remove branch sets it
                                        // to 1.
                                        entity.relation = 2;
                                        RxEvents.getInstance().post("add_recommend_user", source);
                                        break;
                                    }
                                }
                            }
                        }
                        refreshing = false;
                        // A full redraw is used because any number of rows may have changed.
                        notifyDataSetChanged();
                    }
                } else if (removeContactAction.equals(intent.getAction())) {
                    String customer_id = intent.getStringExtra("customer_id");
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity each = (UserBusinessCircleEntity) dataItemList.get(i);

                            if (!TextUtils.isEmpty(each.customer_id) && each.customer_id.equals(customer_id)) {
                                each.collect = 0;
                            }

                            List<FollowCustomerInfoEntity> recommendList = each.recommend_follow_list;
                            if (recommendList != null && recommendList.size() > 0) {
                                for (FollowCustomerInfoEntity entity : each.recommend_follow_list) {
                                    if (entity.client_customer_id != 0 && String.valueOf(entity.client_customer_id).equals(customer_id)) {
                                        entity.relation = 1;
                                        RxEvents.getInstance().post("remove_recommend_user", source);
                                        break;
                                    }
                                }
                            }
                        }
                        refreshing = false;
                        notifyDataSetChanged();
                    }
                } else if (deleteDynamicAction.equals(intent.getAction())) {
                    String dynamic_id = intent.getStringExtra("dynamic_id");
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity each = (UserBusinessCircleEntity) dataItemList.get(i);

                            if (!TextUtils.isEmpty(each.dynamic_id) && each.dynamic_id.equals(dynamic_id)) {
                                // Removing while indexing is only valid because of the break right
                                // after it, so the loop never continues over the shifted list;
                                // only the first item with this dynamic_id goes.
                                dataItemList.remove(each);
                                break;
                            }
                        }
                        refreshing = false;
                        notifyDataSetChanged();
                    }
                } else if(deleteDynamicCommentAction.equals(intent.getAction())){
                    String dynamic_id = intent.getStringExtra("dynamic_id");
                    // Defaults to 0 when the extra is missing, in which case the count is still
                    // decremented but only a comment whose id is 0 would be removed.
                    long comment_id = intent.getLongExtra("comment_id", 0L);
                    if (dataItemList != null && dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            UserBusinessCircleEntity each = (UserBusinessCircleEntity) dataItemList.get(i);

                            if (!TextUtils.isEmpty(each.dynamic_id) && each.dynamic_id.equals(dynamic_id)) {
                                // The guard keeps comment_num from going below zero.
                                if (each.comment_num > 0) {
                                    each.comment_num -= 1;
                                }
                                if (each.comment != null && each.comment.size() > 0) {
                                    for (BusinessCircleCommentEntity entity : each.comment) {
                                        if (entity.id == comment_id) {
                                            // Removing from the list inside a for-each is only
                                            // safe because the loop exits at once; continuing
                                            // would throw ConcurrentModificationException.
                                            each.comment.remove(entity);
                                            break;
                                        }
                                    }
                                }
                                // Stops at the first post with this dynamic_id.
                                break;
                            }
                        }
                        refreshing = false;
                        notifyDataSetChanged();
                    }
                }
            }
        };
        //注册广播
        IntentFilter intentFilter = new IntentFilter(addContactAction);
        intentFilter.addAction(removeContactAction);
        intentFilter.addAction(deleteDynamicAction);
        intentFilter.addAction(deleteDynamicCommentAction);
        // Registered against the application context, so the registration outlives any screen
        // until release() unregisters it.
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(localReceiver, intentFilter);
    }

    @Nullable
    public OnImageVideoClickListener getImageVideoClickListener() {
        return imageVideoClickListener;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(localReceiver);
        }

        // unBinder is nulled after unbinding so a second release() skips this step.
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
            unBinder = null;
        }
    }

    public void setBuyHotListener(BuyHotListener buyHotListener) {
        this.buyHotListener = buyHotListener;
    }

    public void setShieldFollowPopListener(OnShowShieldFollowPopLinstener shieldFollowPopListener) {
        this.shieldFollowPopListener = shieldFollowPopListener;
    }

    /**
     * The value stays in effect for every bind until a broadcast handler resets it to false.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setImageVideoClickListener(OnImageVideoClickListener imageVideoClickListener) {
        this.imageVideoClickListener = imageVideoClickListener;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(position);
        // The URL is rewritten on the entity itself, so the contains("stag=") check keeps repeated
        // binds from appending twice; for example "page" becomes "page?stag=X" and "page?id=1"
        // becomes "page?id=1&stag=X". The check is on the stag field while the appended value
        // comes from getStag().
        if (entity.stag != null && !TextUtils.isEmpty(entity.target_url) && !entity.target_url.contains("stag=")) {
            if (entity.target_url.contains("?")) {
                entity.target_url = entity.target_url + "&stag=" + entity.getStag();
            } else {
                entity.target_url = entity.target_url + "?stag=" + entity.getStag();
            }
        }
        // Same rewrite as above, applied to tag_url.
        if (entity.stag != null && !TextUtils.isEmpty(entity.tag_url) && !entity.tag_url.contains("stag=")) {
            if (entity.tag_url.contains("?")) {
                entity.tag_url = entity.tag_url + "&stag=" + entity.getStag();
            } else {
                entity.tag_url = entity.tag_url + "?stag=" + entity.getStag();
            }
        }
        // All row content is set by DynamicViewHelper; the position and refreshing flag go with
        // it.
        DynamicViewHelper.bindEntity(entity, viewHolder.itemView, source, entity.getStag(), buyHotListener, position, refreshing, shieldFollowPopListener, imageVideoClickListener);
    }

    @Override
    public int getDataViewType(int position) {
        UserBusinessCircleEntity each = (UserBusinessCircleEntity) dataItemList.get(position);
        // The view type is whatever style DynamicViewHelper.resolveStyleType derives from the
        // entity, and the same value later reaches initViewHolder.
        return DynamicViewHelper.resolveStyleType(each);
    }

    @Override
    public int getDataViewTypeCount() {
        // A fixed count of data view types reported to BaseRecyclerViewAdapter; the types come
        // from DynamicViewHelper, so this number and those styles are changed together.
        return 19;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The child view is chosen by viewType in DynamicViewHelper.createChildView; the holder
        // only wraps it.
        return new BusinessCircleRecyclerViewAdapter.MyViewHolder(DynamicViewHelper.createChildView(viewType, context));
    }

    /**
     * Holds no references of its own; all lookups and binding happen through itemView in
     * configViewHolder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Nullable
    public OnShowShieldFollowPopLinstener getShieldFollowPopListener() {
        return shieldFollowPopListener;
    }
}
