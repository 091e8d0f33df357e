package com.cyrotec.app.sdk.chat.main.ymtinternal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTagEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.listener.OnMessageDialogItemClickListener;
import com.cyrotec.app.sdk.chat.main.ymtinternal.listener.OnSplitPositionListener;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the conversation list: avatar, name with tag, last message, time and unread count. The
 * list is the fragment's own; conversations are also kept by dialog id, so a conversation that
 * arrives again replaces its row instead of adding a second one.
 */
public class MessageDialogsV2Adapter extends BaseAdapter {
    /**
     * Dialog id of the divider row between recent and older conversations.
     */
    private static final String SPLIT_DIALOG_ID = "-1000";

    protected final Context context;
    protected final List<YmtConversation> conversations;
    private final Map<String, YmtConversation> conversationMap = new HashMap<>();
    private LongSparseArray<ChatTagEntity> tagEntities;
    private LongSparseArray<ChatTagEntity> topIntentCompanies = new LongSparseArray<>();
    @Nullable
    private OnSplitPositionListener onSplitPositionListener;
    @Nullable
    private OnMessageDialogItemClickListener onItemClickListener;

    public MessageDialogsV2Adapter(Context context, List<YmtConversation> conversations, LongSparseArray<ChatTagEntity> tagEntities) {
        this.context = context;
        this.conversations = conversations;
        this.tagEntities = tagEntities != null ? tagEntities : new LongSparseArray<>();
    }

    public void setOnSplitPositionListener(@Nullable OnSplitPositionListener listener) {
        this.onSplitPositionListener = listener;
    }

    public void setOnMessageDialogItemClickListener(@Nullable OnMessageDialogItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the tags shown next to names, and the companies marked as top intent.
     */
    public void updateTagEntities(LongSparseArray<ChatTagEntity> chatTags, LongSparseArray<ChatTagEntity> topIntent) {
        this.tagEntities = chatTags != null ? chatTags : new LongSparseArray<>();
        this.topIntentCompanies = topIntent != null ? topIntent : new LongSparseArray<>();
        notifyDataSetChanged();
    }

    public void clearConversationMap() {
        conversationMap.clear();
    }

    /**
     * Drops the conversation with this dialog id from the list.
     */
    public void removeConversation(String dialogId) {
        if (TextUtils.isEmpty(dialogId)) {
            return;
        }
        conversationMap.remove(dialogId);
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (dialogId.equals(conversations.get(i).getDialog_id())) {
                conversations.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the conversation in its row, replacing the row of the same dialog id, or adds it.
     */
    public void addConversation(YmtConversation conversation) {
        if (conversation == null) {
            return;
        }
        String dialogId = conversation.getDialog_id();
        boolean replaced = false;
        if (!TextUtils.isEmpty(dialogId)) {
            for (int i = 0; i < conversations.size(); i++) {
                if (dialogId.equals(conversations.get(i).getDialog_id())) {
                    conversations.set(i, conversation);
                    replaced = true;
                    break;
                }
            }
            conversationMap.put(dialogId, conversation);
        }
        if (!replaced) {
            conversations.add(conversation);
        }
        notifyDataSetChanged();
    }

    /**
     * @return the first row that is not pinned, or -1 when every row is pinned
     */
    public int findFirstNonTopPosition() {
        for (int i = 0; i < conversations.size(); i++) {
            YmtConversation conversation = conversations.get(i);
            if (conversation.getSet_top() == 0 && !SPLIT_DIALOG_ID.equals(conversation.getDialog_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The peer's tag carries a lock icon: the conversation is locked until the user pays.
     */
    public boolean shouldShowLockIcon(int position) {
        ChatTagEntity tag = getTag(position);
        return tag != null && !TextUtils.isEmpty(tag.getLock_icon());
    }

    /**
     * The next row with unread messages after the first visible one; at the bottom of the list,
     * or when none follows, the first unread row from the top. -1 when nothing is unread.
     */
    public int getScrollTargetPosition(int firstVisiblePosition, boolean isBottom) {
        if (!isBottom) {
            for (int i = Math.max(0, firstVisiblePosition + 1); i < conversations.size(); i++) {
                if (conversations.get(i).getNot_read_cnt() > 0) {
                    return i;
                }
            }
        }
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getNot_read_cnt() > 0) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    private ChatTagEntity getTag(int position) {
        if (position < 0 || position >= conversations.size()) {
            return null;
        }
        long peerUid = conversations.get(position).getPeer_uid();
        ChatTagEntity tag = tagEntities.get(peerUid);
        return tag != null ? tag : topIntentCompanies.get(peerUid);
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public YmtConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_message_dialog, parent, false);
        YmtConversation conversation = conversations.get(position);
        if (SPLIT_DIALOG_ID.equals(conversation.getDialog_id()) && onSplitPositionListener != null) {
            onSplitPositionListener.onSplitPositionChanged(view, position);
        }
        TextView nameView = view.findViewById(R.id.tv_dialog_name);
        TextView summaryView = view.findViewById(R.id.tv_dialog_summary);
        TextView timeView = view.findViewById(R.id.tv_dialog_time);
        TextView unreadView = view.findViewById(R.id.tv_dialog_unread);
        TextView tagView = view.findViewById(R.id.tv_dialog_tag);
        ImageView avatarView = view.findViewById(R.id.iv_dialog_avatar);
        ImageView lockView = view.findViewById(R.id.iv_dialog_lock);
        View freeCallButton = view.findViewById(R.id.iv_free_call_button);

        nameView.setText(!TextUtils.isEmpty(conversation.getRemark()) ? conversation.getRemark() : conversation.getPeer_name());
        summaryView.setText(!TextUtils.isEmpty(conversation.getDraft()) ? "[草稿] " + conversation.getDraft() : conversation.getSummary());
        timeView.setText(conversation.getAction_time() > 0 ? TimeUtils.formatChatTime(context, conversation.getAction_time()) : "");
        int unread = conversation.getNot_read_cnt();
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        ImageLoadManager.loadAvatar(context, conversation.getPeer_icon_url(), avatarView);

        ChatTagEntity tag = getTag(position);
        tagView.setVisibility(tag != null && !TextUtils.isEmpty(tag.getTag_name()) ? View.VISIBLE : View.GONE);
        tagView.setText(tag != null ? tag.getTag_name() : "");
        lockView.setVisibility(shouldShowLockIcon(position) ? View.VISIBLE : View.GONE);
        if (shouldShowLockIcon(position)) {
            ImageLoadManager.loadImage(context, tag.getLock_icon(), lockView);
        }
        freeCallButton.setVisibility(conversation.isShowPhoneCallFreeBtn() ? View.VISIBLE : View.GONE);
        freeCallButton.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemChildClick(v.getId(), position);
            }
        });
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        view.setOnLongClickListener(v -> onItemClickListener != null && onItemClickListener.onItemLongClick(v, position));
        return view;
    }
}
