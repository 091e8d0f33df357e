/*
 * Lists hot-search terms as tappable text chips in a RecyclerView. initViewHolder builds a bare
 * TextView per row. configViewHolder styles it one of two ways, depending on whether the term
 * carries a tag icon URL, then sets its text and click handler. Each term entity is stored as the
 * view's tag, and both the async icon callback and the click handler read it back.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotSearchEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class MainSearchTextItemAdapter extends BaseRecyclerViewAdapter<MainSearchTextItemAdapter.ViewHolder> {

    private Drawable defaultIcon; // 标签图标加载完成前显示的占位图标

    public MainSearchTextItemAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }



    @Override
    public ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // The pixel dimension is converted to sp because setTextSize with one argument takes sp.
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        RecyclerView.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = SizeUtil.px(R.dimen.px_24);
        textView.setLayoutParams(layoutParams);
        // The placeholder is loaded once from the first parent and then shared by every chip.
        if (defaultIcon == null) {
            defaultIcon = parent.getResources().getDrawable(R.drawable.ic_main_page_search_result_entry);
        }
        return new ViewHolder(textView);
    }

    @Override
    public void configViewHolder(ViewHolder holder, int position) {
        HotSearchEntity.HotSearchContentEntity contentEntity = (HotSearchEntity.HotSearchContentEntity) dataItemList.get(position);
        // The tag is set before the async load starts so that the callback can compare against it.
        holder.textView.setTag(contentEntity);
        HotSearchEntity.HotSearchContentTagEntity tagIcon = contentEntity.tag_icon;
        if (tagIcon != null && tagIcon.url != null) {
            // Rows are recycled, so the view may show another term by the time the drawable
            // arrives. The identity check drops icons for terms the view no longer shows.
            ImageLoadManager.loadDrawable(context, tagIcon.url, drawable -> {
                if (holder.textView.getTag() == contentEntity) {
                    applyTagIcon(holder, drawable);
                }
            });
            // The placeholder uses the px_8 gap until applyTagIcon swaps in the loaded icon with
            // the px_6 gap.
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);
            holder.textView.setCompoundDrawablePadding(SizeUtil.px(R.dimen.px_8));
            holder.textView.setBackgroundResource(R.drawable.bg_main_page_hot_search_text);
            holder.textView.setTextColor(context.getResources().getColor(R.color.orange_ff6c30));
        } else {
            holder.textView.setBackgroundResource(R.drawable.bg_main_page_super_search_nav_text);
            holder.textView.setTextColor(context.getResources().getColor(R.color.common_color_666666));
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Padding is applied after the background resource, because setting a background can reset
        // padding to the drawable's own.
        holder.textView.setPadding(SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_6), SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_6));
        holder.textView.setText(contentEntity.name);
        // A single static handler serves every chip and finds the term through the view tag, so
        // the listener holds no per-row state.
        holder.textView.setOnClickListener(MainSearchTextItemAdapter::onTagClick);
    }

    private static void applyTagIcon(ViewHolder holder, Drawable drawable) {
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.textView.setCompoundDrawablePadding(SizeUtil.px(R.dimen.px_6));
    }

    private static void onTagClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The cast expects the HotSearchContentEntity tag set in configViewHolder, and the jump
        // goes to that term's url.
        PluginWorkHelper.jump(((HotSearchEntity.HotSearchContentEntity) v.getTag()).url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The holder only caches the TextView, which is the whole item view.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
