/*
 * Shows a row of topic tags in a RecyclerView with at most one tag marked as selected, tracked by
 * selectedIndex. Each bind styles a tag by comparing its position with selectedIndex, and gives
 * only the first tag a left margin. Tapping a tag makes it the selection, rebinds every row, and
 * posts the tag entity as an "action_topic_result" RxBus event. selectById sets the selection from
 * code without posting any event.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 话题标签 适配器
 */
public class TopicItemAdapter extends BaseRecyclerViewAdapter {

    /**
     * Position of the selected tag, or -1 when none is selected. It is public, so outside code can
     * set it directly, but rows only restyle on their next bind.
     */
    public int selectedIndex = -1;

    public TopicItemAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);

    }


    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows whose list or item is null are left as they were last bound.
        if (dataItemList == null) return;
        final TagSuggestEntity topicItem = (TagSuggestEntity) dataItemList.get(position);
        if (topicItem == null) return;
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tagView.setText(topicItem.name);
        // Layout params are rebuilt on every bind because holders are recycled. Without the else
        // branch, a holder that once showed the first tag would keep its left margin at any other
        // position.
        if (position == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_55));
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_16), 0, 0, 0);
            viewHolder.tagView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_55));
            params.setMargins(0, 0, 0, 0);
            viewHolder.tagView.setLayoutParams(params);
        }
        // Both branches set background and text colour, so a recycled row never keeps a stale
        // selected look.
        if (selectedIndex == position) {
            viewHolder.tagView.setBackgroundResource(2131230991);
            viewHolder.tagView.setTextColor(context.getResources().getColor(2131099757));
        } else {
            viewHolder.tagView.setBackgroundResource(2131231038);
            viewHolder.tagView.setTextColor(context.getResources().getColor(2131099765));
        }

        viewHolder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce key is the listener's own hash code, so fast repeat taps on the
                // same bound row are dropped.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/TopicItemAdapter$1");
                // position is the one captured at bind time.
                selectedIndex = position;
                viewHolder.tagView.setBackgroundResource(2131230991);
                viewHolder.tagView.setTextColor(context.getResources().getColor(2131099757));
                // The tapped row is styled at once. notifyDataSetChanged then rebinds every row,
                // which restyles the previously selected tag as unselected.
                notifyDataSetChanged();
                // Posted after the selection changes, so subscribers that read selectedIndex
                // already see the new value.
                RxEvents.getInstance().post("action_topic_result", topicItem);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The first entry with a matching id wins. If nothing matches, selectedIndex stays as it was.
     * The matched row and the previously selected row are rebound.
     */
    public void selectById(int id) {
        // An empty or null list leaves selectedIndex unchanged.
        if (dataItemList == null || dataItemList.isEmpty()) return;
        for (int i = 0; i < dataItemList.size(); i++) {
            TagSuggestEntity topicItem = (TagSuggestEntity) dataItemList.get(i);
            if (topicItem != null && topicItem.id == id) {
                int oldIndex = selectedIndex;
                selectedIndex = i;
                // Only the old row and the new row are rebound. For example, with selectedIndex 2
                // and a match at row 5, rows 2 and 5 refresh. A match at row 2 refreshes only row
                // 2. The size check skips an old index that no longer exists in a shorter list.
                if (oldIndex >= 0 && oldIndex != i && oldIndex < dataItemList.size()) {
                    notifyItemChanged(oldIndex);
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int i) {
        // Each holder gets a fresh inflated row. configViewHolder sets its layout params.
        View itemView = LayoutInflater.from(context).inflate(2131493329, null);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tagItem);
        }
    }
}
