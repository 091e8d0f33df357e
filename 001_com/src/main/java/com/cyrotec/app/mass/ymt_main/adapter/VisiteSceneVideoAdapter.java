/*
 * A waterfall-list adapter that shows TemplateVideoItemEntity items with style "normal" as
 * VIsiteSceneVideoView cells. getDataViewType maps each item to a view type, initViewHolder builds
 * the view for that type, and configViewHolder hands the entity to that view. WaterFullDecoration
 * spaces cells in a staggered grid. updateData swaps the item list and refreshes only the given
 * range, with a full refresh if that throws.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.VIsiteSceneVideoView;
import com.cyrotec.app.plugin.common.entity.TemplateVideoItemEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public  class VisiteSceneVideoAdapter extends BaseWaterFullRecyclerViewAdapter {
    /**
     * Returned by getDataViewType for "normal" items; the only type initViewHolder builds a view
     * for.
     */
    protected static final int VIEW_TYPE_VIDEO = 1;

    protected static final String NORMAL_STYLE = "normal";

    public VisiteSceneVideoAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }


    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item is cast to TemplateVideoItemEntity, so the list must hold only that type.
        TemplateVideoItemEntity templateVideoItemEntity = (TemplateVideoItemEntity) getItem(position);
        int viewType = getDataViewType(position);


        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                // itemView is the VIsiteSceneVideoView created in initViewHolder for this type.
                VIsiteSceneVideoView vIsiteSceneVideoView = (VIsiteSceneVideoView) holder.itemView;
                vIsiteSceneVideoView.setUpView(templateVideoItemEntity);
                break;

        }

    }

    /**
     * Looks up an R.dimen field by name through reflection and returns its int value, which is the
     * resource id and not a pixel size; a name with no matching field returns 0.
     */
    public int getDimenValue(String dimenString) {
        int value = 0;
        try {
            Field f = R.dimen.class.getField(dimenString);
            value = f.getInt(dimenString);
            return value;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/VisiteSceneVideoAdapter");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/VisiteSceneVideoAdapter");
        }

        return value;
    }

    @Override
    protected int getDataViewTypeCount() {
        return 2;
    }

    @Override
    protected int getDataViewType(int position) {
        // Reads the raw items list directly by adapter data position.
        TemplateVideoItemEntity  templateHotItem = (TemplateVideoItemEntity) items.get(position);

        if (NORMAL_STYLE.equals(templateHotItem.style)) {
            return VIEW_TYPE_VIDEO;
        }
        // Any other style gets the base class's view type.
        return super.getDataViewType(position);
    }


    /**
     * Holds nothing extra; all binding goes through itemView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View itemView) {
            super(itemView);
        }

    }


    public RecyclerView.ItemDecoration getItemDecoration( int spacing) {
        return new WaterFullDecoration(spacing);
    }

    public class WaterFullDecoration extends RecyclerView.ItemDecoration {
        private int spacing;


        public WaterFullDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Only staggered-grid layout params carry a span index, so views under other layout
            // managers get no offsets.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();


                // Adapter positions 0 and 1, the first cell of each of two columns, get a top gap.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);

                }

                int position = layoutParams.getSpanIndex();// span
                // Even span indexes get right spacing and odd ones get none, so with spacing 10
                // the gap between two columns is 10.
                if (position % 2 == 0) {
                    outRect.right = spacing;
                }


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                // Only VIEW_TYPE_VIDEO creates a view here.
                view = new VIsiteSceneVideoView(parent.getContext());
                break;

        }
        return new MyViewHolder(view);
    }

    public  void  updateData(List dataItems, int positionStart, int itemCount){
        if (dataItems == null) {
            // A null list becomes empty, so the size check below is safe.
            items = new ArrayList();
        } else {
            items = dataItems;
        }

        try {
            // Refreshes only the changed range; if that throws, the catch falls back to a full
            // refresh.
            notifyItemRangeChanged(positionStart, itemCount);//不是全刷新
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/VisiteSceneVideoAdapter");
            e.printStackTrace();
            notifyDataSetChanged();
        }
        // The empty view is only shown here, never hidden.
        if (emptyView != null && items.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
        }
    }


}
