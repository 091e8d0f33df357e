/*
 * Binds each chat tool entry to an item of a horizontal list and forwards taps to one
 * OnItemClickListener. configViewHolder reads the BaseAction at the bound position from
 * dataItemList and sets the background, label and icon from its tools. It then attaches a click
 * listener that passes that position to handleItemClick, which notifies the listener and sends a
 * tracking event.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.BaseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnItemClickListener;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class NativeChatAdapter extends BaseRecyclerViewAdapter<RecyclerViewHolderUtil> {

    /**
     * Set by the owning tool bar; while it is null, taps neither reach a listener nor send the
     * tracking event.
     */
    @Nullable
    private OnItemClickListener itemClickListener;

    public NativeChatAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tool_bara_item, viewGroup, false);
        return new RecyclerViewHolderUtil(inflate);
    }

    @Override
    public void configViewHolder(RecyclerViewHolderUtil holder, int i) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_tool_bar_item);
        TextView textView = (TextView) holder.getView(R.id.tv_tool_bar_item);
        ImageView imageView = (ImageView) holder.getView(R.id.icon);
        BaseAction baseAction = (BaseAction) this.dataItemList.get(i);

        // When getTools is null no view is touched, so a recycled holder keeps the background,
        // text and icon from its earlier binding.
        if (baseAction.getTools() != null) {
            // Only the exact type string WeChat gets bg_rectangle_e5f5ff; any other type, even one
            // differing only in case, gets the white bordered drawable.
            if (baseAction.getTools().type.equals("WeChat")) {
                layout.setBackgroundResource(R.drawable.bg_rectangle_e5f5ff);
            } else {
                layout.setBackgroundResource(R.drawable.bg_roundrect_white_1dp_ebebeb_no_blank);
            }
            textView.setText(TextUtils.isEmpty(baseAction.getTools().name) ? "" : baseAction.getTools().name);

            // A missing icon URL hides the image view, and a later binding with a URL makes it
            // visible again, which recycled holders need.
            if (baseAction.getTools().icon == null || baseAction.getTools().icon.url == null || TextUtils.isEmpty(baseAction.getTools().icon.url)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(context, baseAction.getTools().icon.url, imageView);
            }
        }

        View itemView = holder.getView(R.id.ll_tool_bar_item);
        // A new listener is built on every bind and captures i, so the position reported is the
        // one from bind time.
        View.OnClickListener onClickListener = v -> handleItemClick(itemView, i, baseAction, v);
        itemView.setOnClickListener(onClickListener);
    }

    private void handleItemClick(View itemView, int position, BaseAction baseAction, View v) {
        NBSActionInstrumentation.onClickEventEnter(itemView);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemView, position);
            // Sent only after the listener has run; it carries the tool name as its source value.
            StatServiceUtil.trackEventWithParams("native_chat_page", "function", "\u5de5\u5177\u680f\u70b9\u51fb", "source", baseAction.getTools().name);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
