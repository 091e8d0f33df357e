/*
 * Fills a grid with category icons for one market and keeps track of the selected cell. updateData
 * builds the displayed id list from the full list. It adds the "all" id at the front and, when
 * there are more than eight categories and the grid is collapsed, a "more" cell, keeping only
 * eight cells. getView binds each id to an icon and a click listener. Clicking "more" expands the
 * grid by calling updateData again with the full list. Clicking a category moves the selection
 * mark and either asks the activity for all merchants or opens the product selector.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.FarmingMarketDetailActivity;
import com.cyrotec.app.mass.activity.ProvisionProductSelectorActivity;
import com.cyrotec.app.mass.manager.CategoryManager;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketProvisionCategoryAdapter extends BaseAdapter {
    private CategoryManager manager = CategoryManager.getInstance();
    /**
     * Starts the product selector and receives requests for the full merchant list.
     */
    FarmingMarketDetailActivity activity;
    //现在已经选中的品类id
    long selectedCategoryId;
    //当前显示的品类id列表，包括按钮“更多”和按钮“全部”
    List<Integer> displayedProvisionCategoryIds;
    //全部的品类id列表，排除按钮“更多”和按钮“全部”
    List<Integer> provisionCategoryIds;
    /**
     * True once the "more" cell has expanded the grid. While it is true, updateData shows every
     * category with no "more" cell.
     */
    boolean isCategoryIconsExpanding;
    private int market_id;

    //按钮“全部”的品类id
    public static final Integer PROVISION_CATEGORY_ID_ALL = -100;
    //按钮“更多”的品类id
    static final Integer PROVISION_CATEGORY_ID_MORE = -200;
    //现在选中的品类视图组件
    public ViewHolder selectedViewHolder;

    public MarketProvisionCategoryAdapter(FarmingMarketDetailActivity activity,
                                          ArrayList<Integer> provisionCategoryIds, int market_id) {
        this.activity = activity;
        this.provisionCategoryIds = provisionCategoryIds;
        this.market_id = market_id;
    }

    /**
     * This changes the caller's list pc in place by adding the special ids to it. Only the copy
     * kept in provisionCategoryIds is free of them.
     */
    public void updateData(List<Integer> pc, long selectCategory) {
        // The "more" id is never stored as the selection, so the current mark stays while the grid
        // expands.
        if (selectCategory != PROVISION_CATEGORY_ID_MORE)
            selectedCategoryId = selectCategory;

        provisionCategoryIds = new ArrayList<>(pc);

        // Counted before "all" is added, so the limit of eight refers to real categories only.
        int total = pc.size();

        // An empty list gets no "all" cell, and the grid then shows nothing.
        if (total > 0 && !pc.contains(PROVISION_CATEGORY_ID_ALL)) {
            pc.add(0, PROVISION_CATEGORY_ID_ALL);
        }

        if (total > 8) {
            if (!isCategoryIconsExpanding) {
                //按钮"更多"
                if (!pc.contains(PROVISION_CATEGORY_ID_MORE)) {
                    // With 12 categories collapsed, the list becomes all, c1 to c6, more, c7 to
                    // c12. The sub-list below then keeps eight cells: all, six categories and
                    // more.
                    pc.add(7, PROVISION_CATEGORY_ID_MORE);
                }

                // subList returns a view backed by pc, so a later removal from the displayed list
                // also removes the item from pc.
                pc = pc.subList(0, 8);
            } else {
                if (pc.contains(PROVISION_CATEGORY_ID_MORE)) {
                    pc.remove(PROVISION_CATEGORY_ID_MORE);
                }
            }
        }

        displayedProvisionCategoryIds = pc;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedProvisionCategoryIds == null ? 0 : displayedProvisionCategoryIds.size();
    }

    @Override
    public Object getItem(int i) {
        // Cells are looked up by position in displayedProvisionCategoryIds, so the item and id
        // methods are not used.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Integer provisionCategoryId = displayedProvisionCategoryIds.get(i);

        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.grid_item_farming_market_provision_category, null);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_farming_market_provision_category);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_farming_market_provision_category);
            viewHolder.selectedIconView = (ImageView) view.findViewById(R.id.iv_farming_market_provision_category_selected);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Recycled cells may still hold the icon and listener of an earlier id, so both are
        // cleared first. Ids that match no case, or that have no icon resource, stay blank and
        // cannot be clicked.
        viewHolder.iconView.setImageDrawable(null);
        viewHolder.rootLayout.setOnClickListener(null);

        if (provisionCategoryId == PROVISION_CATEGORY_ID_ALL) {
            //设置按钮“全部”的icon图标
            viewHolder.iconView.setImageResource(R.drawable.provision_category_all);
            viewHolder.rootLayout.setOnClickListener(new CategoryItemOnClickListener(viewHolder, provisionCategoryId));
        } else if (provisionCategoryId == PROVISION_CATEGORY_ID_MORE) {
            //设置按钮“更多”的icon图标
            viewHolder.iconView.setImageResource(R.drawable.provision_category_more);
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);

                    // Restored below, since updateData ignores the "more" id.
                    long previousCategoryId = selectedCategoryId;
                    selectedCategoryId = PROVISION_CATEGORY_ID_MORE;

                    /**
                     * 设置按钮“更多”的展开状态
                     */
                    isCategoryIconsExpanding = !isCategoryIconsExpanding;
                    if (isCategoryIconsExpanding) {
                        if (displayedProvisionCategoryIds.contains(PROVISION_CATEGORY_ID_MORE)) {
                            // Drops the cell from the collapsed list before the full list replaces
                            // it. The rebuild runs only when expanding; collapsing just flips the
                            // flag.
                            displayedProvisionCategoryIds.remove(PROVISION_CATEGORY_ID_MORE);
                        }
                        updateData(provisionCategoryIds, previousCategoryId);
                    }
                    selectedCategoryId = previousCategoryId;
                }
            });
        } else if (provisionCategoryId > 0) {
            //获取对应产品的品类icon图标的资源id
            int iconResourceId = manager.getProvisionIconResById(provisionCategoryId);

            // A resource id of zero or less means the manager has no icon for the category, so the
            // cell gets neither an icon nor a click listener.
            if (iconResourceId > 0) {
                //设置对应产品的品类icon图标
                viewHolder.iconView.setImageResource(iconResourceId);
                //设置点击监听
                viewHolder.rootLayout.setOnClickListener(new CategoryItemOnClickListener(viewHolder, provisionCategoryId));
            }
        }

        //设置当前每个品类icon图标选中的状态
        if (selectedCategoryId == provisionCategoryId) {
            // The holder is remembered so a later click can hide this mark directly, without
            // rebinding the grid.
            selectedViewHolder = viewHolder;
            viewHolder.selectedIconView.setVisibility(View.VISIBLE);
        } else {
            // While the selection temporarily holds the "more" id, other cells keep whatever mark
            // they already show.
            if(selectedCategoryId!=PROVISION_CATEGORY_ID_MORE)
                viewHolder.selectedIconView.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * 每个品类的listener
     */
    class CategoryItemOnClickListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        /**
         * The category id is stored as an int, so the "all" comparison below works on primitive
         * values.
         */
        int provisionCategoryId;

        public CategoryItemOnClickListener(ViewHolder viewHolder, int provisionCategoryId) {
            this.viewHolder = viewHolder;
            this.provisionCategoryId = provisionCategoryId;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);

            // Reports the market id and the clicked category id as the source and destination of
            // the tracking event.
            StatServiceUtil.trackEventV43WithSrcDest("business_wholesale_market_category", "" + market_id, "" + provisionCategoryId);

            // Clicking the cell that is already selected leaves the mark as it is, but still runs
            // the action below.
            if (selectedViewHolder != viewHolder) {
                //选中新的品类
                selectedCategoryId = provisionCategoryId;
                if (selectedViewHolder != null) {
                    selectedViewHolder.selectedIconView.setVisibility(View.GONE);
                }
                selectedViewHolder = viewHolder;
                viewHolder.selectedIconView.setVisibility(View.VISIBLE);
            }

            if (provisionCategoryId == PROVISION_CATEGORY_ID_ALL) {
                activity.fetchMerchantListAllCategory();
            } else {
                //刷新checked的状态
                MarketProvisionCategoryAdapter.this.notifyDataSetChanged();

                //用户点击品类后，延迟50ms跳转到品类选择页
                viewHolder.selectedIconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Integer> productCategoryIds = new ArrayList<Integer>();
                        productCategoryIds.add(provisionCategoryId);
                        Intent intent = ProvisionProductSelectorActivity.getIntent2Me(activity,
                                provisionCategoryId + "", false, "请选择品类",true, productCategoryIds);
                        // The selector result comes back to the market activity under request code
                        // 22.
                        activity.startActivityForResult(intent, 22);
                    }
                }, 50);
            }

        }
    }

    /**
     * 品类GridView的每一项的容器
     */
    private class ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView iconView;
        public ImageView selectedIconView;
    }
}
