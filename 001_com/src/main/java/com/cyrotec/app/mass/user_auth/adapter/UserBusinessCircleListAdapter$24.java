/*
 * Broadcast receiver that keeps the adapter's loaded list in step with changes made elsewhere,
 * comparing the intent action with four adapter fields. The add and remove contact actions update
 * the follow flags of entries and of recommended users by customer_id. The delete dynamic action
 * removes the matching entry, and the delete comment action lowers a comment count and drops that
 * comment. Each branch works only when getList() is non-empty; it then clears adapter.mine and
 * calls notifyDataSetChanged once after editing the list, so an empty list causes no refresh.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.rxbus.RxEvents;

public class UserBusinessCircleListAdapter$24 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    final UserBusinessCircleListAdapter adapter;

    UserBusinessCircleListAdapter$24(UserBusinessCircleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        if (PatchProxy.proxy(new Object[]{mContext, intent}, this, changeQuickRedirect, false, 9677, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        String customerId;
        // The action fields are the receivers of equals, so they must be non-null; the intent null
        // check here guards only this first branch.
        if (intent != null && this.adapter.addContactAction.equals(intent.getAction())) {
            customerId = intent.getStringExtra("customer_id");
            if (this.adapter.getList() != null && this.adapter.getList().size() > 0) {
                for (UserBusinessCircleEntity item : this.adapter.getList()) {
                    // The loop does not stop at the first match, so every entry posted by this
                    // customer is marked collect = 1.
                    if (!TextUtils.isEmpty(item.customer_id) && item.customer_id.equals(customerId)) {
                        item.collect = 1;
                    }

                    if (item.recommend_follow_list != null && item.recommend_follow_list.size() > 0) {
                        for (FollowCustomerInfoEntity info : item.recommend_follow_list) {
                            // A client_customer_id of 0 is treated as unset. Ids are compared as
                            // strings, so 1024L matches the extra "1024".
                            if (info.client_customer_id != 0L && String.valueOf(info.client_customer_id).equals(customerId)) {
                                info.relation = 2;
                                // The break leaves only this entry's recommend list, so the event
                                // is posted once per entry that lists the user; a null source is
                                // sent as "".
                                RxEvents.getInstance().post("add_recommend_user", this.adapter.source == null?"":this.adapter.source);
                                break;
                            }
                        }
                    }
                }

                this.adapter.mine = false;
                this.adapter.notifyDataSetChanged();
            }
        } else if (this.adapter.removeContactAction.equals(intent.getAction())) {
            customerId = intent.getStringExtra("customer_id");
            if (this.adapter.getList() != null && this.adapter.getList().size() > 0) {
                for (UserBusinessCircleEntity item : this.adapter.getList()) {
                    if (!TextUtils.isEmpty(item.customer_id) && item.customer_id.equals(customerId)) {
                        // Mirror of the add branch: collect returns to 0, and a matching
                        // recommended user's relation is set to 1 instead of 2.
                        item.collect = 0;
                    }
                    if (item.recommend_follow_list != null && item.recommend_follow_list.size() > 0) {
                        for (FollowCustomerInfoEntity info : item.recommend_follow_list) {
                            if (info.client_customer_id != 0L && String.valueOf(info.client_customer_id).equals(customerId)) {
                                info.relation = 1;
                                RxEvents.getInstance().post("remove_recommend_user", this.adapter.source == null?"":this.adapter.source);
                                break;
                            }
                        }
                    }
                }

                this.adapter.mine = false;
                this.adapter.notifyDataSetChanged();
            }
        } else if (this.adapter.deleteDynamicAction.equals(intent.getAction())) {
            String dynamicID = intent.getStringExtra("dynamic_id");
            if (this.adapter.getList() != null && this.adapter.getList().size() > 0) {
                // Only the first entry with this dynamic_id is taken, and it is removed after the
                // loop, because removing inside a for-each over a fail-fast list such as ArrayList
                // would throw ConcurrentModificationException on the next step.
                UserBusinessCircleEntity removeItem = null;
                for (UserBusinessCircleEntity item : this.adapter.getList()) {
                    if (!TextUtils.isEmpty(item.dynamic_id) && item.dynamic_id.equals(dynamicID)) {
                        removeItem = item;
                        break;
                    }
                }
                if (removeItem != null) {
                    this.adapter.getList().remove(removeItem);
                }
                // Refreshes even when no entry matched.
                this.adapter.mine = false;
                this.adapter.notifyDataSetChanged();
            }
        } else if (this.adapter.deleteDynamicCommentAction.equals(intent.getAction())) {
            String dynamicID = intent.getStringExtra("dynamic_id");
            // A missing comment_id reads as 0L.
            long commentID = intent.getLongExtra("comment_id", 0L);
            if (this.adapter.getList() != null && this.adapter.getList().size() > 0) {
                for (UserBusinessCircleEntity item : this.adapter.getList()) {
                    if (!TextUtils.isEmpty(item.dynamic_id) && item.dynamic_id.equals(dynamicID)) {
                        // The count never goes below 0, and it drops even when the comment is not
                        // found in item.comment.
                        if (item.comment_num > 0) {
                            item.comment_num--;
                        }
                        if (item.comment != null && item.comment.size() > 0) {
                            for (BusinessCircleCommentEntity entity : item.comment) {
                                if (entity.id == commentID) {
                                    // Removal inside the for-each is followed at once by break, so
                                    // the iterator is never advanced after the list changes.
                                    item.comment.remove(entity);
                                    break;
                                }
                            }
                        }
                        // Stops at the first entry with this dynamic_id.
                        break;
                    }
                }

                this.adapter.mine = false;
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
