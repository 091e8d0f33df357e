/*
 * Builds a header row of up to five category shortcut tiles inside a RecyclerView that cannot be
 * scrolled sideways. initView inflates the layout and fixes a tile width of one fifth of the
 * screen minus a margin; initData then picks a layout manager from the tip count and feeds the
 * model's tips to a single adapter. The adapter sizes each tile, adds left margins when there are
 * fewer than five tips, and shows either an image or a text label. A tile tap jumps to the tip's
 * target URL and records a stat event.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CategorySearchTipsEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

import java.util.List;

public class CategroyHeaderView extends LinearLayout {
    private RecyclerView recyclerView;
    @Nullable
    private PublishGridAdapter adapter;
    /**
     * Shared width of one tile in pixels, fixed once at inflation and passed to the adapter when
     * it is created.
     */
    private int itemWidth;

    public CategroyHeaderView(Context context) {
        super(context);
        initView();
    }

    public CategroyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        X2C.inflate(LayoutInflater.from(getContext()), R.layout.ymt_main_layout_category_header, this);
        recyclerView = findViewById(R.id.recycleView);
        // Five tiles share the screen width less one px_20 margin: on a 1080-pixel-wide screen, if
        // px_20 were 20 pixels, each tile would be (1080 - 20) / 5 = 212 pixels.
        itemWidth = (DisplayUtil.getScreenWidth() -
                getContext().getResources().getDimensionPixelSize(R.dimen.px_20)) / 5;
    }

    /**
     * Returns silently on a null model or a missing RecyclerView; otherwise it resets the layout
     * manager on every call and reuses one adapter across calls.
     */
    public void initData(SupplyItemInSupplyListEntity model) {
        if (model == null) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // Default for five or more tips: a horizontal list that does not scroll, so the adapter's
        // five-item cap sets what is visible.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        if(model.category_search_tips.size()<5){
            // With fewer than five tips the span count equals the tip count; Math.max keeps it at
            // least 1 when the list is empty, since a span count of zero is not accepted.
            linearLayoutManager = new YMTGridLayoutManager(getContext(), Math.max(1, model.category_search_tips.size())) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
        }

        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built only on the first call, so later calls swap the list through
        // updateData and keep the itemWidth captured at creation.
        if (adapter == null) {
            adapter = new PublishGridAdapter(getContext(), model.category_search_tips, itemWidth);
            recyclerView.setAdapter(adapter);
        }
        adapter.updateData(model.category_search_tips);
    }

    private static class PublishGridViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public LinearLayout contentLayout;
        public ImageView image;
        public TextView titleText;
        public TextView fallbackText;
        public OperationTagViewV2 tagView;

        public PublishGridViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.image);
            contentLayout = itemView.findViewById(R.id.content);
            fallbackText = itemView.findViewById(R.id.tv_fallback);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            tagView = itemView.findViewById(R.id.operation_tag);
        }

    }

    @NBSInstrumented
    private class PublishGridAdapter extends RecyclerView.Adapter {
        /**
         * Replaced wholesale by updateData; the adapter does not copy the list it is given.
         */
        private List<CategorySearchTipsEntity> entities;
        private Context context;//执行上下文
        private int itemWidth;

        public PublishGridAdapter(Context context, List<CategorySearchTipsEntity> entities, int itemWidth) {
            this.context = context;
            this.entities = entities;
            this.itemWidth = itemWidth;
        }

        @Override
        public PublishGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ymt_main_layout_publish_grid_item, null);
            return new PublishGridViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem((PublishGridViewHolder) holder, position);
        }

        /**
         * Sets the tile width and margin, the content width, the image or fallback text, the
         * title, the tag, and the click handler for one position.
         */
        public void bindItem(final PublishGridViewHolder holder, final int position) {
            CategorySearchTipsEntity entity = entities.get(position);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(itemWidth, -1);

            // Leftover space is spread as left margins: with 3 tips and a 212-pixel tile, the
            // leftover is 212 * 2 = 424 and each margin is 424 / 6 = 70. An empty list never
            // reaches this division, because getItemCount returns 0.
            int dividerWidth;
            if (entities.size() < 5) {
                int remainLength = itemWidth * (5 - entities.size());
                dividerWidth = remainLength / (entities.size() * 2);
            } else {
                dividerWidth = 0;
            }

            layoutParams.leftMargin = dividerWidth;

            holder.container.setLayoutParams(layoutParams);


            ViewGroup.LayoutParams layoutParams1 = holder.contentLayout.getLayoutParams();
            // The inner content is one px_20 narrower than the tile that holds it.
            layoutParams1.width = itemWidth - getContext().getResources().getDimensionPixelSize(R.dimen.px_20);

            holder.contentLayout.setLayoutParams(layoutParams1);

            holder.contentLayout.setOrientation(LinearLayout.VERTICAL);

            // With an image URL the image shows and the fallback text hides; without one, the tip
            // text, or the default label when text is null, stands in for the image.
            if (holder.image != null && !TextUtils.isEmpty(entity.image)) {
                holder.image.setVisibility(View.VISIBLE);
                holder.fallbackText.setVisibility(View.GONE);

                ImageLoadManager.loadImage(getContext(), entity.image, holder.image);
            } else {
                holder.fallbackText.setVisibility(View.VISIBLE);
                holder.image.setVisibility(GONE);
                holder.fallbackText.setText(entity.text != null ? entity.text : "分类");
            }

            holder.titleText.setText(entity.text != null ? entity.text : "分类");

            holder.tagView.setTagInfoSingle(entity.tag_icon);

            // The listener captures this binding's entity, so a recycled holder that is bound
            // again gets a fresh listener for its new tip.
            holder.container.setOnClickListener(v -> onItemClick(entity, v));
        }

        private void onItemClick(CategorySearchTipsEntity entity, View v) {
            // Enter and exit calls bracket the jump and the stat event so the monitoring agent can
            // attribute the click.
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.jump(entity.target_url);
            StatServiceUtil.trackEventWithValidation("feed分类模块", "function", "" + entity.text);
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public int getItemCount() {
            // At most five tiles are shown, however many tips the model holds.
            return Math.min(5, entities.size());
        }

        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<CategorySearchTipsEntity> entities) {
            this.entities = entities;
            // Redraws every tile, because each tile's margin depends on the total count.
            notifyDataSetChanged();
        }
    }

}
