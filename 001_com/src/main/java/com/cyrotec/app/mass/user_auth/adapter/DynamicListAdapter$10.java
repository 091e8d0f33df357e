/*
 * Broadcast receiver that keeps a DynamicListAdapter's list in step with deletions made elsewhere.
 * An intent whose action equals the adapter's deleteDynamicAction removes the entry with the given
 * dynamic_id. One that equals deleteCommentAction lowers that entry's comment_num by one instead.
 * Both paths look up entries by dynamic_id, change at most the first match and then call
 * notifyDataSetChanged so the rows redraw.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.apiEntity.UserDynamicListEntity;

import java.util.Iterator;

public class DynamicListAdapter$10 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;

    DynamicListAdapter$10(DynamicListAdapter dynamicListAdapter) {
        this.adapter = dynamicListAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 9567, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter's action string is the receiver of equals, so an intent with a null action
        // fails the match rather than throwing.
        if (intent != null && this.adapter.deleteDynamicAction.equals(intent.getAction())) {
            String dynamic_id = intent.getStringExtra("dynamic_id");
            // Nothing happens and nothing is redrawn when the list is null or empty.
            if (this.adapter.getList() != null && this.adapter.getList().size() > 0) {
                Iterator iterator = this.adapter.getList().iterator();
                while (iterator.hasNext()) {
                    UserDynamicListEntity entity = (UserDynamicListEntity) iterator.next();
                    // Entries with an empty dynamic_id never match, so a missing or empty id in
                    // the intent removes nothing.
                    if (!TextUtils.isEmpty(entity.dynamic_id) && entity.dynamic_id.equals(dynamic_id)) {
                        // Removing through the list during iteration is only valid because the
                        // loop breaks right after; calling next again would make the iterator
                        // fail.
                        this.adapter.getList().remove(entity);
                        break;
                    }
                }
                // If one entry with an empty dynamic_id is all that remains, the list counts as
                // empty: it is cleared and emptyView, if set, is made visible (0 is View.VISIBLE).
                // For example, [entry with empty id, A] minus A leaves size 1 with an empty id,
                // which triggers this.
                if (this.adapter.getList().size() == 1 && TextUtils.isEmpty(((UserDynamicListEntity) this.adapter.getList().get(0)).dynamic_id)) {
                    this.adapter.getList().clear();
                    if (this.adapter.emptyView != null) {
                        this.adapter.emptyView.setVisibility(0);
                    }
                }
                // headerShown is cleared on every handled delete broadcast for a non-empty list,
                // whether or not a match was found, before the redraw.
                if (this.adapter.headerShown != null) {
                    this.adapter.headerShown.clear();
                }
                this.adapter.notifyDataSetChanged();
            }
        } else if (intent != null && this.adapter.deleteCommentAction.equals(intent.getAction())) {
            String dynamic_id = intent.getStringExtra("dynamic_id");
            if (this.adapter.getList() != null && this.adapter.getList().size() > 0) {
                Iterator iterator = this.adapter.getList().iterator();
                while (iterator.hasNext()) {
                    UserDynamicListEntity entity = (UserDynamicListEntity) iterator.next();
                    if (!TextUtils.isEmpty(entity.dynamic_id) && entity.dynamic_id.equals(dynamic_id)) {
                        // The count only drops while it is positive, so repeated broadcasts for
                        // the same id stop at 0 and never go negative.
                        if (entity.comment_num > 0) {
                            entity.comment_num--;
                        }
                        break;
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
