/*
 * Builds the seller home page list from Node items, each drawn by a custom card view chosen by the
 * node's type string. getDataViewType turns each type string into an integer view type by
 * registering it in viewTypeKeys. initViewHolder reads the string back by that index to build the
 * matching view, and configViewHolder uses it again to cast the view and bind the node. Because of
 * this, a type index must be issued by getDataViewType before a holder of that type is created.
 * Rows of type tab are reported as sticky headers.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.view.SellerHeaderView;
import com.cyrotec.app.mass.ymt_main.view.SuccessCaseBannerView;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.ActivityCard;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.CollegeCard;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.ScrollTab;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.ToolsCard;
import com.cyrotec.app.mass.ymt_main.viewItem.BossPurchaseItem;
import com.cyrotec.app.mass.ymt_main.viewItem.DailyTaskViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.DailyTaskViewItemV2;
import com.cyrotec.app.mass.ymt_main.viewItem.DataAreaViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.DataHomeViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.ExtendCardViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.HeaderViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.ImgCardViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.LoginGuideViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.NewSellerTaskRecommendViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.NewSellerTaskViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.NewTaskCenterViewItem;
import com.cyrotec.app.mass.ymt_main.viewItem.TaskCenterViewItem;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.StickyHeaders;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class SellerMainPageAdapter extends BaseRecyclerViewAdapter implements StickyHeaders {
    /**
     * A view type is the index of its type string in this list. Keys are added the first time they
     * are seen and never removed, so indices stay stable. For example, the types tab, banner, tab
     * give 0, 1, 0.
     */
    List<String> viewTypeKeys = new ArrayList<>();
    private boolean dataHomeFlag = false;
    /**
     * Passed only to seller_icon views, when initViewHolder builds them.
     */
    private final DailyTaskViewItemV2.ScrollBack scrollBack;

    private class SellerViewHolder extends RecyclerView.ViewHolder {
        public SellerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SellerMainPageAdapter(Context context, LinearLayoutManager st, DailyTaskViewItemV2.ScrollBack scrollBack) {
        super(context, st);
        this.scrollBack = scrollBack;
    }

    public void setDataHomeFlag(boolean p) {
        dataHomeFlag = p;
    }

    @Override
    protected int getDataViewType(int position) {
        // Null or empty types are folded into default, which matches no case in either switch.
        // Such rows get a plain empty View and no binding. Any caller of this method can register
        // a new key as a side effect.
        String type = ((Node) dataItemList.get(position)).getType();
        if (type == null || TextUtils.isEmpty(type)) {
            type = "default";
        }
        if (!viewTypeKeys.contains(type)) {
            viewTypeKeys.add(type);
        }
        return viewTypeKeys.indexOf(type);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end of the data list leaves the holder as it was.
        if (position > (dataItemList.size() - 1)) {
            return;
        }

        int dataViewType = getDataViewType(position);
        // The index is turned back into its key so the switch can work on names. Each case casts
        // itemView to the class that initViewHolder builds for the same key, so a new type needs
        // matching entries in both switches.
        String type = viewTypeKeys.get(dataViewType);

        View itemView = holder.itemView;
        Node dataItem = (Node) getItem(position);

        // The null branch logs the key list and index, then uses an empty key that matches no
        // case, so nothing is bound.
        if (type == null) {
            try {
                Trace.warnTraceDetail("SellerMainPageAdapter type null", new com.google.gson.Gson().toJson(viewTypeKeys) + " type key:" + dataViewType,
                        "com/cyrotec/app/mass/ymt_main/adapter/SellerMainPageAdapter");
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/SellerMainPageAdapter");
                e.printStackTrace();
            }
            type = "";
        }
        switch (type) {
            // A tab row is given its own adapter position before its data is shown.
            case "tab":
                ((ScrollTab) itemView).setStartIndex(position);
                ((ScrollTab) itemView).show(dataItem);
                break;
            case "seller_header":
                ((HeaderViewItem) itemView).initData(dataItem);
                break;
            case "new_seller_header":
                SellerHeaderView headerView = ((SellerHeaderView) itemView);
                headerView.setData(dataItem);
                break;
            case "imgs":
                ((ExtendCardViewItem) itemView).show(dataItem);
                break;
            case "imgsV2":
                ((ImgCardViewItem) itemView).show(dataItem);
                break;
            case "bannerv2":
                ((Banner) itemView).showNotId(dataItem);
                break;
            // banner binds with show and then removes padding, while bannerv2 binds with
            // showNotId. Both use the Banner class and get a top margin in initViewHolder.
            case "banner":
                ((Banner) itemView).show(dataItem);
                ((Banner) itemView).removePadding();
                break;
            case "college":
                ((CollegeCard) itemView).show(dataItem);
                break;
            case "activity":
                ((ActivityCard) itemView).show(dataItem);
                break;
            case "seller_daily_task":
                // The line count defaults to 5 when the node has no display description.
                // dailyTaskFlag is passed with its value at bind time.
                int line_count = 5;
                if (((Node) dataItemList.get(position)).getDisplayDesc() != null) {
                    line_count = ((Node) dataItemList.get(position)).getDisplayDesc().getLine_count();
                }
                ((DailyTaskViewItem) itemView).initData(dataItem, line_count, dailyTaskFlag);
                break;
            case "boss_purchase":
                ((BossPurchaseItem) itemView).setData(dataItem);
                break;
            case "seller_data_area":
                ((DataAreaViewItem) itemView).initData(dataItem);
                break;
            case "tools":
                ((ToolsCard) itemView).show(dataItem);
                break;
            case "remind_bar":
                ((NewSellerTaskViewItem) itemView).initData(dataItem);
                break;
            case "seller_home_carousel":
                ((SuccessCaseBannerView) itemView).initData(dataItem);
                break;
            case "seller_home_data":
                ((DataHomeViewItem) itemView).initData(dataItem);
                break;
            case "task_center":
                ((TaskCenterViewItem) itemView).initData(dataItem);
                break;
            case "new_task_center":
                ((NewTaskCenterViewItem) itemView).initData(dataItem);
                break;
            case "recommend_center":
                ((NewSellerTaskRecommendViewItem) itemView).initData(dataItem);
                break;
            case "login_guide":
                ((LoginGuideViewItem) itemView).initData(dataItem);
                break;
            case "seller_icon":
                ((DailyTaskViewItemV2) itemView).initSubFunctions(dataItem);
                break;
        }
    }

    /**
     * dailyTaskFlag is read at bind time. Changing it affects only rows bound afterwards.
     */
    private boolean dailyTaskFlag;

    public void setDailyTaskFlag(boolean t) {
        dailyTaskFlag = t;
    }

    @Override
    protected int getDataViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemCount() {
        // Counts only data rows; an empty list gives 0.
        int rvSize = dataItemList.size();
        if (rvSize > 0) {
            return rvSize;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A null or empty key becomes an empty string, reaches the default branch and yields an
        // empty View.
        String key = TextUtils.isEmpty(viewTypeKeys.get(viewType)) ? "" : viewTypeKeys.get(viewType);
        // Every row is full width and wraps its height, unless seller_header or a banner case
        // changes these params.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (key) {
            case "tab":
                view = new ScrollTab(context);
                break;
            case "seller_header":
                view = new HeaderViewItem(context);
                // The header height is the larger of the status bar height and the px_44 dimen,
                // plus px_6 and px_120. For example, a 60 px status bar taller than px_44 gives 60
                // + px_6 + px_120.
                params.height = Math.max(StatusBarUtil.getStatusBarHeight(context), context.getResources().getDimensionPixelSize(R.dimen.px_44))
                        + context.getResources().getDimensionPixelSize(R.dimen.px_6)
                        + context.getResources().getDimensionPixelSize(R.dimen.px_120);
                break;
            case "new_seller_header":
                view = new SellerHeaderView(context);
                break;
            case "imgs":
                view = new ExtendCardViewItem(context);
                break;
            case "imgsV2":
                view = new ImgCardViewItem(context);
                break;
            case "bannerv2":
                view = new Banner(context);
                // Both banner variants get the px_24 dimen as a top margin and no other margins.
                params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.px_24), 0, 0);
                break;
            case "banner":
                view = new Banner(context);
                params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.px_24), 0, 0);
                break;
            case "college":
                view = new CollegeCard(context);
                break;

            case "activity":
                view = new ActivityCard(context);
                break;

            case "seller_daily_task":
                view = new DailyTaskViewItem(context);
                break;
            case "boss_purchase":
                view = new BossPurchaseItem(context);
                break;

            case "seller_data_area":
                view = new DataAreaViewItem(context);
                break;

            case "tools":
                view = new ToolsCard(context);
                break;

            case "remind_bar":
                view = new NewSellerTaskViewItem(context);
                break;

            case "seller_home_carousel":
                view = new SuccessCaseBannerView(context);
                break;

            case "seller_home_data":
                view = new DataHomeViewItem(context);
                break;

            case "new_task_center":
                view = new NewTaskCenterViewItem(context);
                break;

            case "task_center":
                view = new TaskCenterViewItem(context);
                break;

            case "recommend_center":
                view = new NewSellerTaskRecommendViewItem(context);
                break;

            case "login_guide":
                view = new LoginGuideViewItem(context);
                break;

            case "seller_icon":
                // The only view that receives the scrollBack callback given to the constructor.
                view = new DailyTaskViewItemV2(context, scrollBack);
                break;

            default:
                view = new View(context);
        }
        view.setLayoutParams(params);
        return new SellerViewHolder(view);
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Only positions inside the data list are checked, and only tab rows are sticky. The call
        // below may register a new type key.
        if (dataItemList.size() > position) {
            int dataViewType = getDataViewType(position);
            String type = viewTypeKeys.get(dataViewType);
            return type.equals("tab");
        }
        return false;
    }
}
