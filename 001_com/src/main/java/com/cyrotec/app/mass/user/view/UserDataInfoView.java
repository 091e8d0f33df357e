/*
 * Shows a row of statistic cells built from DataInfoEntity entries, styled as a card for a list.
 * Construction applies the card style and then fills the cells, and setData can be called again to
 * refill them, reusing cells by index. Cells with a target URL are tinted blue and jump to that
 * URL on tap; the others get no click listener.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user.apiEntity.DataInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

@NBSInstrumented
public class UserDataInfoView extends LinearLayout {

    /**
     * Passes null data, so only the card style is applied.
     */
    public UserDataInfoView(Context context) {
        this(context,null);
    }


    /**
     * AbsListView layout params match what a ListView expects of its children.
     */
    private void setupStyle() {
        setBackgroundResource(R.color.background_user_detail_card);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Children are reused by index and only missing ones are inflated. Children beyond the list
     * size, left from a longer earlier list, are removed.
     */
    public void setData(DataInfoEntity dataInfoEntity) {
        // A null entity or null list leaves existing cells untouched, while an empty list removes
        // them all.
        if(dataInfoEntity==null){
            return;
        }
        List<DataInfoEntity.DataEntity> dataList = dataInfoEntity.data;
        if(dataList == null){
            return;
        }
        int count = dataList.size();
        for(int i = 0;i< count;i++){
            DataInfoEntity.DataEntity dataEntity = dataList.get(i);
            final View child = getChildAt(i);
            View itemView;
            // New cells are inflated without a parent, so addView gives them default LinearLayout
            // params. These are copied with weight 1 and the px_122 height, so every cell gets the
            // same weight.
            if(child == null){
                itemView = View.inflate(getContext(),R.layout.view_user_data_info_item,null);
                addView(itemView);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                LayoutParams params = new LayoutParams(layoutParams);
                params.weight = 1;
                params.height = getResources().getDimensionPixelSize(R.dimen.px_122);
                itemView.setLayoutParams(params);
            }else{
                itemView = child;
            }
            TextView valueText = itemView.findViewById(R.id.tv_data_info_item_value);
            TextView titleText = itemView.findViewById(R.id.tv_data_info_item_title);
            valueText.setText(dataEntity.num);
            titleText.setText(dataEntity.desc);
            if(!TextUtils.isEmpty(dataEntity.target_url)){
                // The lambda captures this iteration's entry, so each cell jumps to its own URL.
                itemView.setOnClickListener(v -> onItemClick(dataEntity,v));
                titleText.setTextColor(getResources().getColor(R.color.standard_blue));
                valueText.setTextColor(getResources().getColor(R.color.standard_blue));
            }else{
                // A reused cell may still carry a listener from an earlier list, so it is cleared
                // here.
                itemView.setOnClickListener(null);
                titleText.setTextColor(getResources().getColor(R.color.standard_black));
                valueText.setTextColor(getResources().getColor(R.color.standard_orange));
            }
        }
        // Drops leftover cells: with 5 children and 3 entries, 2 views are removed starting at
        // index 3.
        removeViews(count, getChildCount() - count);
    }

    /**
     * Static, so the listener holds only the entry; passes the target URL to PluginWorkHelper.jump
     * between the instrumentation calls.
     */
    private static void onItemClick(DataInfoEntity.DataEntity dataEntity,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(dataEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    public UserDataInfoView(Context context,DataInfoEntity dataInfoEntity) {
        super(context);
        setupStyle();
        setData(dataInfoEntity);
    }
}
