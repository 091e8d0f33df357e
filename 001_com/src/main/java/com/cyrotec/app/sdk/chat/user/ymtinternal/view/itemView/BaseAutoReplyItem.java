/*
 * Base for each auto-reply row type. bind fills one recycler row from an AutoReplyItem, and
 * getViewType and getLayoutId give the row's type number and layout.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.activity.AutoResponseSettingActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.BaseAutoReplyAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

public abstract class BaseAutoReplyItem {
    /**
     * Assigned from outside this class. Subclasses read adapter and activity inside their click,
     * focus and text listeners.
     */
    public BaseAutoReplyAdapter adapter;
    public AutoResponseSettingActivity activity;

    public abstract void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position);

    public abstract int getViewType();
    public abstract int getLayoutId();
}
