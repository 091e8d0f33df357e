/*
 * Shows a grid of category shortcuts under a title, built from the nodes of one list entry.
 * initSubFunctions picks the column count and the cell, icon and margin sizes, then creates a
 * fresh grid layout manager and adapter for the recycler view. The adapter applies those sizes to
 * each cell and shows a default icon, replaced by the node's image when one is given. Tapping a
 * cell opens the node's action target, and an entry with no nodes hides the whole view.
 */
package com.cyrotec.app.mass.supply.view;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class SearchSupplyMatrixView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;

    @Nullable
    private GridLayoutManager layoutManager;
    @Nullable
    private MainPageSubFunctionItemAdapter adapter;
    /**
     * Replaced by entity.nodes on each bind and may become null, which hides the view.
     */
    @Nullable
    private List<SearchCategoryEntity> categories = new ArrayList<>();

    private SearchSupplyTitleView titleView;

    public SearchSupplyMatrixView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SearchSupplyMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(2131494399, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        titleView = (SearchSupplyTitleView) rootView.findViewById(2131299644);
    }

    /**
     * Four columns with the larger sizes is the default; only a displayDesc count of exactly 5
     * switches to five columns with smaller sizes, so a count of 3 or 6 still gives four columns.
     * Each call builds a new manager and adapter instead of reusing the earlier ones.
     */
    public void initSubFunctions(SupplyItemInSupplyListEntity entity) {
        categories = entity.nodes;

        if (categories == null || categories.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        int itemWidth = getResources().getDimensionPixelSize(R.dimen.px_132);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_140);
        int itemIconSize = getResources().getDimensionPixelSize(R.dimen.px_100);
        int itemIconTopMargin = getResources().getDimensionPixelSize(R.dimen.px_16);

        int spanCount = 4;

        if (entity.displayDesc != null && entity.displayDesc.count == 5) {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.px_116);
            itemHeight = getResources().getDimensionPixelSize(R.dimen.px_123);
            itemIconSize = getResources().getDimensionPixelSize(R.dimen.px_88);
            itemIconTopMargin = getResources().getDimensionPixelSize(R.dimen.px_14);
            spanCount = entity.displayDesc.count;
        }


        layoutManager = new YMTGridLayoutManager(context, spanCount);
        adapter = new MainPageSubFunctionItemAdapter(context, categories,
                itemWidth, itemHeight, itemIconSize, itemIconTopMargin);
        recyclerView.setAdapter(adapter);
        // Set before the manager is attached, so the first layout already fills vertical rows of
        // spanCount cells.
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.updateData(categories);

        titleView.setUpData(entity.displayDesc);

    }


    @NBSInstrumented
    private class MainPageSubFunctionItemAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<SearchCategoryEntity> items;
        private int itemWidth;
        private int itemHeight;
        private int iconSize;
        private int iconTopMargin;

        public MainPageSubFunctionItemAdapter(Context context, List<SearchCategoryEntity> items, int itemWidth, int itemHeight, int iconSize, int iconTopMargin) {
            this.context = context;
            this.items = items;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.iconSize = iconSize;
            this.iconTopMargin = iconTopMargin;
        }

        /**
         * Every bind first resets the icon to the default drawable, so a recycled holder shows
         * neither the previous node's image while the new one loads nor a stale one when the new
         * node has none. The casts require contentLayout to sit in a RelativeLayout and icon in a
         * LinearLayout.
         */
        public void bindItem(final MainPageFunctionItemViewHolder mainPageFunctionItemViewHolder, int position) {
            final SearchCategoryEntity item = items.get(position);

            mainPageFunctionItemViewHolder.icon.setImageResource(2131233062);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainPageFunctionItemViewHolder.contentLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            mainPageFunctionItemViewHolder.contentLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) mainPageFunctionItemViewHolder.icon.getLayoutParams();
            imageLayoutParams.height = iconSize;
            imageLayoutParams.width = iconSize;
            // Only the top margin changes; the other three margins from the layout are kept.
            imageLayoutParams.setMargins(imageLayoutParams.leftMargin, iconTopMargin, imageLayoutParams.rightMargin, imageLayoutParams.bottomMargin);
            mainPageFunctionItemViewHolder.icon.setLayoutParams(imageLayoutParams);

            // Without displayDesc, only sizes and the default icon are applied. Title and click
            // listener are cleared for this position.
            if (item.displayDesc == null) {
                mainPageFunctionItemViewHolder.titleText.setText("");
                mainPageFunctionItemViewHolder.container.setOnClickListener(null);
                return;
            }

            if (!TextUtils.isEmpty(item.displayDesc.img)) {
                ImageLoader.getInstance().displayImage(item.displayDesc.img,
                        mainPageFunctionItemViewHolder.icon);
            }

            mainPageFunctionItemViewHolder.titleText.setText(item.displayDesc.title);

            mainPageFunctionItemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when XClickUtil reports a fast repeat tap, keyed by this
                    // listener's hashCode.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view,
                            "com/cyrotec/app/mass/supply/view/SearchSupplyMatrixView$MainPageSubFunctionItemAdapter$1");
                    String uriString = item.actionTarget;
                    if (!TextUtils.isEmpty(uriString)) {
                        try {
                            // A failing jump is logged and printed instead of propagating out of
                            // the click handler.
                            PluginWorkHelper.jump(uriString);
                        } catch (Exception e) {
                            LocalLog.log(e,
                                    "com/cyrotec/app/mass/supply/view/SearchSupplyMatrixView$MainPageSubFunctionItemAdapter$1");
                            e.printStackTrace();
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        @Override
        public MainPageFunctionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; bindItem then writes the sizes that matter onto the inner
            // views.
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493275, null);
            return new MainPageFunctionItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem(((MainPageFunctionItemViewHolder) holder), position);
        }

        /**
         * Swaps the backing list by reference and redraws every cell.
         */
        public void updateData(List<SearchCategoryEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the four views bindItem writes to; the ids must exist in the item layout, with the
     * container a RelativeLayout.
     */
    private class MainPageFunctionItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public LinearLayout contentLayout;
        public ImageView icon;
        public TextView titleText;


        public MainPageFunctionItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            contentLayout = itemView.findViewById(R.id.ll_item_content);
            icon = itemView.findViewById(R.id.imgView_img);
            titleText = itemView.findViewById(R.id.txtView_title);
        }
    }
}
