/*
 * Shows hot-search entries as one-line text cells in a RecyclerView and opens each entry's url
 * when it is tapped. initViewHolder builds each cell in code as a plain TextView, and ViewHolder
 * keeps it. configViewHolder fills the cell from the base adapter's dataItemList, whose items must
 * be HotSearchContentEntity.
 */
package com.cyrotec.app.mass.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.search.apiEntity.SearchABlockEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class SearchTextItemAdapter extends BaseRecyclerViewAdapter<SearchTextItemAdapter.ViewHolder> {

    public SearchTextItemAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public void configViewHolder(final ViewHolder holder, final int position) {
        // The cast throws ClassCastException if dataItemList holds any other type at this
        // position.
        final SearchABlockEntity.HotSearchContentEntity hotSearchContentEntity = (SearchABlockEntity.HotSearchContentEntity) dataItemList.get(position);
        holder.textView.setText(hotSearchContentEntity.name);
        // The entity goes in the tag, and the click handler reads it back at tap time, so a
        // recycled view opens the url of the entity bound to it last.
        holder.textView.setTag(hotSearchContentEntity);
        holder.textView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.jump(((SearchABlockEntity.HotSearchContentEntity) v.getTag()).url);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The cell is built in code rather than inflated, so ViewHolder can cast itemView straight
        // to TextView.
        TextView textView = new TextView(parent.getContext());
        textView.setHeight(SizeUtil.px(R.dimen.px_52));
        textView.setWidth(SizeUtil.px(R.dimen.px_308));
        textView.setGravity(Gravity.LEFT);
        // Long names stay on one line and end in an ellipsis.
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_6E7582));
        // In the list each cell is px_308 wide and px_64 tall, with px_12 on its right as the gap
        // before the next cell.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(SizeUtil.px(R.dimen.px_308), SizeUtil.px(R.dimen.px_64));
        layoutParams.rightMargin = SizeUtil.px(R.dimen.px_12);
        textView.setLayoutParams(layoutParams);
        return new ViewHolder(textView);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {


        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
