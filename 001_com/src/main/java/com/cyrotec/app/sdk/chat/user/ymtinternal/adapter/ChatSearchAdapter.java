/*
 * Shows chat-search results as BaseFtsEntity rows. Type-0 rows are handled as message matches, and
 * any other type is handled as a user match. Names, contents and snippets can carry HTML highlight
 * markup, so they are rendered or stripped through Html.fromHtml. setData replaces the keyword and
 * the list and redraws everything. onBindViewHolder hands off to bindViewHolder, which fills the
 * row and sets a click handler that opens a chat by route string or defers to the jump listener,
 * then logs a click event.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.sdk.chat.dao.entity.BaseFtsEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetSummaryEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnSearchJumpListener;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

/**
 * 聊天搜索结果的适配器
 * 请兼容搜索api中的高亮结果
 */
@NBSInstrumented
public class ChatSearchAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    @Nullable
    private List<BaseFtsEntity> entities;
    /**
     * Used in the click events and as the highlight parameter when opening a single message.
     */
    @Nullable
    private String keyword;
    @Nullable
    private OnSearchJumpListener jumpListener;

    public ChatSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ChatSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(2131494068, parent, false);
        return new ChatSearchViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull ChatSearchViewHolder holder, int position) {
        if (entities != null) {
            BaseFtsEntity item = entities.get(position);
            if (item != null) {
                // An empty name leaves the previous text on a reused holder, while empty content
                // hides the content view.
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.nameView.setText(Html.fromHtml(item.getName()));
                }

                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(Html.fromHtml(item.getContent()));
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                ImageLoadManager.loadImage(context, item.getAvatar(), holder.avatarView, 2131232143);

                // Type 0 shows no label. Type 2 gets one label, and any other non-zero type gets
                // the other.
                if (item.type == 0) {
                    holder.typeView.setVisibility(View.GONE);
                } else {
                    holder.typeView.setVisibility(View.VISIBLE);
                    if (item.type == 2) {
                        holder.typeView.setText("聊一聊会话");
                    } else {
                        holder.typeView.setText("我关注的人");
                    }
                }

                // Only the last row hides its divider. For example, with 3 results, position 2 has
                // no divider.
                if (position == entities.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

                // The lambda captures the position and item at bind time. setData redraws all
                // rows, so the captured values are refreshed after a data change.
                holder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
            }

        }
    }

    /**
     * 点击跳转相关
     */
    private void onItemClick(BaseFtsEntity item, int position, View v) {
        // The instrumentation enter and exit calls bracket the click. The exit runs only if
        // nothing in between throws.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (item.type == 0) {
            if (item instanceof FtsSnippetSummaryEntity) {
                FtsSnippetSummaryEntity entity = (FtsSnippetSummaryEntity) item;
                // A summary with exactly one snippet opens that message directly. With null, zero
                // or several snippets, the jump listener gets keyword, 0 and the dialog id, and
                // nothing happens if no listener is set.
                if (entity.snippets != null && entity.snippets.size() == 1) {
                    // Name and avatar are URL-encoded, while dialog_id and msg_id are appended as
                    // they are.
                    PluginWorkHelper.jump("native_chat?dialog_id=" + entity.snippets.get(0).dialog_id + "&peer_name=" + Uri.encode(entity.snippets.get(0).dialog_name) + "&peer_icon_url=" + Uri.encode(entity.snippets.get(0).avatar) + "&service_source=chat_search_result&target_msg_id=" + entity.snippets.get(0).msg_id);
                } else {
                    if (jumpListener != null) {
                        jumpListener.onSearchItemClickJump(keyword, 0, entity.dialog_id);
                    }
                }
                // The last event value is the plain text of the first snippet, or an empty string
                // when there are none.
                StatServiceUtil.trackEvent("chat_search_result_click", "position", String.valueOf(position), "source", keyword, "source", "search_msg", "source", entity.snippets == null || entity.snippets.isEmpty() ? "" : Html.fromHtml(entity.snippets.get(0).snippet).toString());
            } else {
                // Any type-0 row that is not a summary is cast to FtsSnippetEntity. A row of
                // another subclass would throw ClassCastException here.
                FtsSnippetEntity entity = (FtsSnippetEntity) item;
                // The snippet's text with markup removed is used as the peer name.
                String name = Html.fromHtml(entity.snippet).toString();
                PluginWorkHelper.jump("native_chat?dialog_id=" + entity.dialog_id + "&peer_name=" + Uri.encode(name) + "&peer_icon_url=" + Uri.encode(entity.avatar) + "&service_source=chat_search_result" + "&target_msg_id=" + entity.msg_id + "&hight_light_str=" + Uri.encode(keyword));
                StatServiceUtil.trackEvent("chat_search_result_click", "position", String.valueOf(position), "source", keyword, "source", "search_msg", "source", name);
            }
        } else {
            // Non-zero types are opened by peer uid with peer_type=0 rather than by dialog id.
            UserFtsEntity entity = (UserFtsEntity) item;
            String name = Html.fromHtml(entity.name).toString();
            PluginWorkHelper.jump("native_chat?peer_uid=" + entity.customer_id + "&peer_type=0&peer_name=" + Uri.encode(name) + "&peer_icon_url=" + Uri.encode(entity.avatar) + "&service_source=chat_search_result");
            StatServiceUtil.trackEvent("chat_search_result_click", "position", String.valueOf(position), "source", keyword, "source", "search_user", "source", name);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 关键词更新或数据更新
     */
    public void setData(String keyword, @Nullable List<BaseFtsEntity> entities) {
        this.keyword = keyword;
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setJumpListener(@Nullable OnSearchJumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    static class ChatSearchViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private ImageView avatarView;
        private TextView typeView;
        private ImageView dividerView;

        ChatSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131300468);
            contentView = itemView.findViewById(2131300990);
            avatarView = itemView.findViewById(2131297311);
            typeView = itemView.findViewById(2131301282);
            dividerView = itemView.findViewById(2131297354);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        NBSActionInstrumentation.setRowTagForList(viewHolder , i);
        // The cast holds because onCreateViewHolder only ever creates ChatSearchViewHolder.
        this.bindViewHolder((ChatSearchViewHolder) viewHolder,i);
    }
}
