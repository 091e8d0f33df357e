/*
 * Maps each NewsInteractEntity's type string to one of six view types, builds a row for that view
 * type, and binds the entity into it. Every row is an AdvertFrameLayout wrapping at most one child
 * view tagged "child". Text entries get a date-time item. Single interaction, collected single and
 * call entries get a single-interaction view, and the two multiple kinds get a
 * multiple-interaction view. getDataViewType and configViewHolder must map type strings the same
 * way initViewHolder does, since binding casts the tagged child to the class chosen there.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.user.view.NewsDateTimeItemView;
import com.cyrotec.app.mass.user.view.NewsInteractMultipleView;
import com.cyrotec.app.mass.user.view.NewsInteractSingleView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;

public class NewsCenterAdapter extends BaseRecyclerViewAdapter {
    /**
     * These type strings are matched with equals against entity.type, so a null type does not
     * throw and goes to view type 0.
     */
    public static String textType = "text";
    public static String singleInteractionType = "dynamic_single_interaction";
    public static String multipleInteractionType = "dynamic_multiple_interaction";
    public static String collectedMultipleType = "collected_multiple";
    public static String collectedSingleType = "collected_single";
    public static String callType = "call";
    /**
     * View type ids 100 to 105, one per type string; getDataViewTypeCount reports 6 to match.
     */
    private int textViewType = 100;
    private int singleInteractViewType = 101;
    private int multipleInteractViewType = 102;
    private int collectedMultipleViewType = 103;
    private int collectedSingleViewType = 104;
    private int callViewType = 105;

    public NewsCenterAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public int getDataViewTypeCount() {
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The frame fills the parent's width and wraps its height. The child sits inside it, so
        // setData in configViewHolder can act on the frame for every row.
        AdvertFrameLayout advertFrameLayout = new AdvertFrameLayout(context);
        advertFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any view type outside 100 to 105, such as the 0 returned for an unknown entity type,
        // leaves the frame with no child.
        if (viewType == textViewType) {
            NewsDateTimeItemView dateTimeItem = new NewsDateTimeItemView(context);
            dateTimeItem.setTag("child");
            advertFrameLayout.addView(dateTimeItem);
        } else if (viewType == singleInteractViewType || viewType == callViewType || viewType == collectedSingleViewType) {
            NewsInteractSingleView interactSingleView = new NewsInteractSingleView(context);
            interactSingleView.setTag("child");
            advertFrameLayout.addView(interactSingleView);
        } else if (viewType == collectedMultipleViewType || viewType == multipleInteractViewType) {
            NewsInteractMultipleView interactMultipleView = new NewsInteractMultipleView(context);
            interactMultipleView.setTag("child");
            advertFrameLayout.addView(interactMultipleView);
        }
        return new MyViewHolder(advertFrameLayout);
    }

    @Override
    public int getDataViewType(int position) {
        // dataItemList comes from the base class. Each item is cast to NewsInteractEntity, so the
        // list must hold only that type.
        NewsInteractEntity entity = (NewsInteractEntity) dataItemList.get(position);
        if (textType.equals(entity.type)) {
            return textViewType;
        } else if (singleInteractionType.equals(entity.type)) {
            return singleInteractViewType;
        } else if (multipleInteractionType.equals(entity.type)) {
            return multipleInteractViewType;
        } else if (collectedMultipleType.equals(entity.type)) {
            return collectedMultipleViewType;
        } else if (collectedSingleType.equals(entity.type)) {
            return collectedSingleViewType;
        } else if (callType.equals(entity.type)) {
            return callViewType;
        }
        return 0;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder vh, int position) {
        NewsInteractEntity entity = (NewsInteractEntity) dataItemList.get(position);
        ((AdvertFrameLayout) vh.itemView).setData(entity, 1001);
        // The child is found by the tag set in initViewHolder rather than by id. When no tagged
        // child is found, binding stops after setData.
        View childView = vh.itemView.findViewWithTag("child");
        if (childView == null) {
            return;
        }
        // For example, an entity of type call got view type 105, which built a
        // NewsInteractSingleView, so it is bound through the single-view branch here.
        if (textType.equals(entity.type)) {
            ((NewsDateTimeItemView) childView).setUpView(entity);
        } else if (singleInteractionType.equals(entity.type) || callType.equals(entity.type) || collectedSingleType.equals(entity.type)) {
            ((NewsInteractSingleView) childView).setUpView(entity);
        } else if (collectedMultipleType.equals(entity.type) || multipleInteractionType.equals(entity.type)) {
            ((NewsInteractMultipleView) childView).setUpView(entity);
        }
    }

    /**
     * Plain holder around the frame; all binding goes through itemView in configViewHolder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View v) {
            super(v);
        }
    }
}
