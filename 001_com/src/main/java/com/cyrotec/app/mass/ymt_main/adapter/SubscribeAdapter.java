/*
 * Adapts a list of SupplyItemInSupplyListEntity for a waterfall-style RecyclerView, where special
 * rows are marked by items whose toString equals a marker key. getDataViewType maps the focus,
 * block, footer and diamond area markers to their own view types and leaves other items to the
 * base class. initViewHolder builds the view for each type, and configViewHolder casts it back and
 * binds the item. updateData swaps in a new list, refreshes only the given row range, falls back
 * to a full refresh if that throws, and shows the empty view when the list is empty.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.DiamondAreaViewV3;
import com.cyrotec.app.mass.ymt_main.view.SubscribeRecommendView;
import com.cyrotec.app.mass.ymt_main.view.SubscribeView;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseWaterFullRecyclerViewAdapter {

    /**
     * Marker strings compared with an item's toString. An item whose text equals one of them
     * becomes that special row.
     */
    protected static final String focusKey = "focus";

    protected static final String blockKey = "block";

    protected static final String footerKey = "footer";

    protected static final String diamondAreaKey = "diamond_area_view";

    /**
     * The view types returned for the marker rows, which initViewHolder and configViewHolder
     * switch on.
     */
    protected static final int focusViewType = 1;

    protected static final int blockViewType = 2;

    protected static final int footerViewType = 0x1234;

    protected static final int diamondAreaViewType = 0x1002;

    private static class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View itemView) {
            super(itemView);
        }

    }

    public SubscribeAdapter(Context context, LinearLayoutManager gridLayoutManager){
        super(context, gridLayoutManager);
    }

    /**
     * Only layout params that already carry margins are changed; otherwise nothing happens.
     * requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }



    /**
     * Looks up an R.dimen field by its name through reflection. Because the field is static, the
     * argument passed to getInt is ignored. Returns 0 when no such field exists.
     */
    public int getDimenResId(String resName){
        try {
            Field field = R.dimen.class.getField(resName);
            return field.getInt(resName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/SubscribeAdapter");

        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/SubscribeAdapter");
        }
        return 0;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        SupplyItemInSupplyListEntity dateItem = (SupplyItemInSupplyListEntity) getItem(position);
        // Uses the same view types as initViewHolder, so each cast matches the view built there.
        // The last branch fills the footer TextView with the end-of-list text.
        if(getDataViewType(position) == focusViewType){
            ((SubscribeView)holder.itemView).setUpView(dateItem, position);
        }else if(getDataViewType(position) == blockViewType){
            ((SubscribeRecommendView)holder.itemView).setUpView(dateItem);
        }else if(getDataViewType(position) == diamondAreaViewType){
            ((DiamondAreaViewV3)holder.itemView).initData(dateItem);
        } else {
            ((TextView) holder.itemView).setText("没有更多了");
        }
    }

    @Override
    protected int getDataViewType(int dataPosition) {
        SupplyItemInSupplyListEntity data = (SupplyItemInSupplyListEntity) items.get(dataPosition);
        // Matching uses the item's toString, so ordinary items are recognised as markers only if
        // their text equals one of the keys.
        if(focusKey.equals(data.toString())) {
            return focusViewType;
        } else if(blockKey.equals(data.toString())) {
            return blockViewType;
        }else if(footerKey.equals(data.toString())) {
            return footerViewType;
        }else if(diamondAreaKey.equals(data.toString())) {
            return diamondAreaViewType;
        }
        // Any other item keeps the view type the base class gives it.
        return super.getDataViewType(dataPosition);
    }

    @Override
    protected int getDataViewTypeCount() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.MarginLayoutParams layoutParms =  new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(viewType == focusViewType){
            SubscribeView item = new SubscribeView(parent.getContext());
            item.setLayoutParams(layoutParms);
            return new MyViewHolder(item);
        } else if(viewType == blockViewType) {
            SubscribeRecommendView item = new SubscribeRecommendView(parent.getContext());
            item.setLayoutParams(layoutParms);
            return new MyViewHolder(item);
        } else if(viewType == footerViewType) {
            TextView textView = new TextView(parent.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            // The footer is a centred TextView with the px_24 dimen as top padding and the px_48
            // dimen as bottom padding.
            textView.setPadding(0, SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_48));
            textView.setTextColor(parent.getContext().getResources().getColor(R.color._b3));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            return new MyViewHolder(textView);
        }else if(viewType == diamondAreaViewType){
            DiamondAreaViewV3 item = new DiamondAreaViewV3(parent.getContext());
            // The diamond area row gets the px_16 dimen as top padding only.
            item.setPadding(0, SizeUtil.px(R.dimen.px_16), 0, 0);
            item.setLayoutParams(layoutParms);
            return new MyViewHolder(item);
        }

        // Unrecognised view types get an empty View with no layout params set.
        View view = new View(parent.getContext());
        return new MyViewHolder(view);
    }

    /**
     * A null list is replaced by an empty one, so items is never null afterwards. Only rows from
     * updateStartPosition onward, updateItemCount of them, are refreshed; for example (list, 10,
     * 5) refreshes rows 10 to 14.
     */
    public void updateData(List items, int updateStartPosition, int updateItemCount) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

        try {
            notifyItemRangeChanged(updateStartPosition, updateItemCount);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/SubscribeAdapter");
            e.printStackTrace();
            // If the range refresh throws, it is logged with its start and size and the whole list
            // is refreshed instead.
            Log.e("SubscribeAdapter", "notifyItemRangeChanged exception start:" + updateStartPosition + "-size:" + updateItemCount);
            notifyDataSetChanged();
        }

        // The empty view is made visible for an empty list but is not hidden again here when items
        // return.
        if (emptyView != null) {
            if (this.items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
