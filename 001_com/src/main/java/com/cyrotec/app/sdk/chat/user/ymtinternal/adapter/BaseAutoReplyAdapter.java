/*
 * RecyclerView adapter for the auto-reply settings list, where each row is an AutoReplyItem in the
 * inherited messages list and each view type is drawn by one BaseAutoReplyItem renderer.
 * initDelegates must run before the first bind: it collects renderers from the subclass's
 * registerItemTypes, hands each one this adapter and the activity, and records each type's layout
 * id. initViewHolder then inflates by that id, and configViewHolder passes the row data to the
 * renderer for its type. The setXxxAt helpers edit rows in place, but only rows whose type
 * matches.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.support.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.sdk.chat.user.activity.AutoResponseSettingActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.AutoReplayItemDelegate;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.AutoReplyItemTypeDelegate;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.BaseAutoReplyItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAutoReplyAdapter extends BaseRecyclerViewAdapter<AutoReplyItem, RecyclerViewHolderUtil> {

    protected AutoResponseSettingActivity activity;
    protected AutoReplayItemDelegate itemDelegate;
    private AutoReplyItemTypeDelegate typeDelegate;
    /**
     * Maps view type to renderer. It is filled by initDelegates and is null until then.
     */
    private SparseArray<BaseAutoReplyItem> itemViews;

    public BaseAutoReplyAdapter(AutoResponseSettingActivity activity, LinearLayoutManager layoutManager) {
        // Starts with an empty backing list; rows are put into messages later, and getItems
        // exposes that same list.
        super(new ArrayList<AutoReplyItem>(), layoutManager);
        this.activity = activity;
    }

    @Override
    public void configViewHolder(final RecyclerViewHolderUtil holder, final int position) {
        // Holders are kept out of the recycle pool, so state a renderer binds into one holder is
        // not handed to a different row.
        holder.setIsRecyclable(false);
        int itemType = holder.getItemViewType();
        AutoReplyItem data = messages.get(position);
        // The renderer is chosen by the holder's view type. A type with no registered renderer
        // yields null here, and the bind call then throws.
        BaseAutoReplyItem item = itemViews.get(itemType);
        item.bind(holder, data, position);
    }

    protected abstract int resolveItemType(AutoReplyItem item);

    protected abstract void registerItemTypes();

    public void initDelegates() {
        itemDelegate = new AutoReplayItemDelegate();
        // Routes type resolution back to the subclass's resolveItemType through the outer
        // instance.
        typeDelegate = new AutoReplyItemTypeDelegate() {
            @Override
            public int resolveType(AutoReplyItem item) {
                return BaseAutoReplyAdapter.this.resolveItemType(item);
            }
        };

        // Subclass registration has to happen before getItems is read below, or the loop would see
        // no renderers.
        registerItemTypes();

        itemViews = itemDelegate.getItems();
        // For each registered type, for example a renderer stored at key 6, the renderer gets the
        // adapter and activity, and its layout id is recorded so that initViewHolder(parent, 6)
        // can inflate it.
        for (int i = 0; i < itemViews.size(); i++) {
            int itemType = itemViews.keyAt(i);
            BaseAutoReplyItem item = itemViews.get(itemType);
            item.adapter = this;
            item.activity = activity;
            // 注册ItemType对应的布局文件
            typeDelegate.registerType(itemType, item.getLayoutId());
        }
    }

    /**
     * Returns the live backing list rather than a copy. Callers that change it must notify the
     * adapter themselves.
     */
    public List<AutoReplyItem> getItems() {
        return messages;
    }

    /**
     * Counts rows whose item type is 6. For example, rows with types [1, 6, 6, 3] give 2.
     */
    public int countQuestionItems() {
        int count = 0;
        for (AutoReplyItem item : messages) {
            if (item.getItemType() == 6) {
                count++;
            }
        }
        return count;
    }

    /**
     * Changes only type-6 rows and does not call notifyItemChanged, so the row is not redrawn. An
     * index outside the list throws from messages.get; the null check covers only null entries.
     */
    public void setAnswerAt(int index, String answer) {
        AutoReplyItem item = messages.get(index);
        if (item != null && item.getItemType() == 6) {
            item.setAnswer(answer);
        }
    }

    public void setQuestionAt(int index, String question) {
        AutoReplyItem item = messages.get(index);
        if (item != null && item.getItemType() == 6) {
            item.setQuestion(question);
            notifyItemChanged(index);
        }
    }

    /**
     * Only rows with non-empty refuse content are changed. The row is then redrawn so its
     * visibility updates.
     */
    public void setRefuseVisibleAt(int index, boolean isVisible) {
        AutoReplyItem item = messages.get(index);
        if (item != null && !TextUtils.isEmpty(item.getRefuseContent())) {
            item.setRefuseVisible(isVisible);
            notifyItemChanged(index);
        }
    }

    /**
     * Changes only type-1 rows, with no redraw.
     */
    public void setContentAt(int index, String content) {
        AutoReplyItem item = messages.get(index);
        if (item != null && item.getItemType() == 1) {
            item.setContent(content);
        }
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
        // Turns the view type back into the layout id that initDelegates registered for it.
        int layoutId = typeDelegate.getItemType(viewType);
        return new RecyclerViewHolderUtil(LayoutInflater.from(activity).inflate(layoutId, parent, false));
    }

}
