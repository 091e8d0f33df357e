/*
 * Row that holds a horizontal RecyclerView of BreedPriceItem cells. The cells are bound through a
 * YmtCommonRecyclerAdapter and filled from the list given to the constructor each time the row is
 * configured.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.List;

/**
 * 品种价格列表
 */
public class BreedPriceListItem implements YmtCommonRecyclerAdapter.IViewItem {

    List<BreedPriceItem> list;

    public BreedPriceListItem(List<BreedPriceItem> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_breed_price_list, null);
    }

    @Override
    public void onConfigView(View view) {
        RecyclerView rvBreedPriceList = (RecyclerView) ViewHolderUtil.get(view, R.id.rv_breed_list);
        YmtCommonRecyclerAdapter adapter;
        // With no tag on the RecyclerView, a horizontal LinearLayoutManager and a new adapter are
        // created and attached. Otherwise the tag is cast to YmtCommonRecyclerAdapter and reused,
        // so any tag set on this view must be that adapter.
        if (rvBreedPriceList.getTag() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBreedPriceList.setLayoutManager(manager);

            adapter = new YmtCommonRecyclerAdapter(view.getContext(), manager);
            rvBreedPriceList.setAdapter(adapter);
        }else{
            adapter = (YmtCommonRecyclerAdapter) rvBreedPriceList.getTag();
        }
        // Hands the list to the adapter on every bind; the same list reference given to the
        // constructor is used each time.
        adapter.updateData(list);

    }
}
