/*
 * Shows a fixed list of main-page entities in a RecyclerView and picks one of four item view
 * classes from each entity's list_type string. getDataViewType maps that string to a type number,
 * and initViewHolder builds a view for the number. configViewHolder casts the holder's view back
 * to the same class and hands it the entity, the source type and a list tag. The rows themselves
 * come from dataItemList in the base adapter.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.view.MainPageLogisticsItemView;
import com.cyrotec.app.mass.ymt_main.view.MainPageRecommendFristItemView;
import com.cyrotec.app.mass.ymt_main.view.MainPageRecommendSecondItemView;
import com.cyrotec.app.mass.ymt_main.view.SellerPageActivityItemView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;

import java.util.ArrayList;

public class MainPageFixedListItemAdapter extends BaseRecyclerViewAdapter {

    /**
     * Type numbers 1 to 4 must match the cases in all three methods, because a view made for one
     * type and bound as another would fail the cast in configViewHolder.
     */
    private final int viewTypeFirst = 1;
    private final int viewTypeSecond = 2;
    private final int viewTypeThird = 3;
    private final int viewTypeFourth = 4;

    @Nullable
    private ArrayList<MainPageListDataEntity> entityList;
    private int sourceType;
    /**
     * This tag is passed unchanged to every item view's setUpView together with the source type.
     */
    private String listTag = "_fix_list";
    @Nullable
    private Context hostContext;

    public MainPageFixedListItemAdapter(Context context, LinearLayoutManager linearLayoutManager,int sourceType) {
        super(context, linearLayoutManager);
        this.sourceType = sourceType;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MainPageListDataEntity dataItem = (MainPageListDataEntity) dataItemList.get(position);
        switch (getDataViewType(position)) {
            case viewTypeFirst:
                MainPageRecommendFristItemView firstItemView = (MainPageRecommendFristItemView) viewHolder.itemView;
                firstItemView.setUpView(dataItem, sourceType, listTag);
                break;
            case viewTypeSecond:
                MainPageRecommendSecondItemView secondItemView = (MainPageRecommendSecondItemView) viewHolder.itemView;
                secondItemView.setUpView(dataItem, sourceType, listTag);
                break;
            case viewTypeThird:
                MainPageLogisticsItemView logisticsItemView = (MainPageLogisticsItemView) viewHolder.itemView;
                logisticsItemView.setUpView(dataItem, sourceType, listTag);
                break;
            case viewTypeFourth:
                SellerPageActivityItemView fourthItemView = (SellerPageActivityItemView) viewHolder.itemView;
                fourthItemView.setUpView(dataItem, sourceType, listTag);
                break;
        }
    }

    @Override
    public int getDataViewType(int position) {
        MainPageListDataEntity dataItem = (MainPageListDataEntity) dataItemList.get(position);
        // equals is called on the constant, so a null list_type falls through to 0 instead of
        // throwing.
        if ("list_1".equals(dataItem.list_type)) {
            return viewTypeFirst;
        } else if ("list_2".equals(dataItem.list_type)) {
            return viewTypeSecond;
        } else if ("list_3".equals(dataItem.list_type)) {
            return viewTypeThird;
        } else if ("list_4".equals(dataItem.list_type)) {
            return viewTypeFourth;
        }
        // An unknown or missing list_type gives type 0, which initViewHolder renders as a plain
        // empty View.
        return 0;
    }


    @Override
    public int getDataViewTypeCount() {

        // Reports the four named types to the base adapter.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case viewTypeFirst:
                view = new MainPageRecommendFristItemView(context);
                break;
            case viewTypeSecond:
                view = new MainPageRecommendSecondItemView(context);
                break;
            case viewTypeThird:
                view = new MainPageLogisticsItemView(context);
                break;

            case viewTypeFourth:
                view = new SellerPageActivityItemView(context);
                break;
            default:
                // The blank view for type 0 still gets a holder, so an unrecognized entry takes a
                // row but shows nothing.
                view = new View(context);
        }

        // Every row fills the parent's width and sizes its height to its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    /**
     * This plain holder is enough because the binding code works only on the item view.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }
}
