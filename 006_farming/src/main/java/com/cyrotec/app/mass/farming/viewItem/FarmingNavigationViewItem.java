package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.farming.activity.FarmingTopicActivity;
import com.cyrotec.app.mass.farming.adapter.FarmingNavigationDetailAdapter;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationStubEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.ArrayList;

/**
 * The hall's navigation grid: one cell per navigation stub of the top response, each opening the
 * topic page of its id and name, as the cells of the navigation page do.
 */
public class FarmingNavigationViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    private static final int SPAN_COUNT = 4;
    public ArrayList<FarmingNavigationStubEntity> navigation;

    @Override
    public View onCreateView(Context context) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        final ArrayList<FarmingNavigationStubEntity> stubs = navigation != null ? navigation : new ArrayList<FarmingNavigationStubEntity>();
        FarmingNavigationDetailAdapter adapter = new FarmingNavigationDetailAdapter(stubs);
        adapter.setOnItemClickListener((v, position) -> {
            FarmingNavigationStubEntity stub = stubs.get(position);
            v.getContext().startActivity(FarmingTopicActivity.getIntent2Me(stub.id, stub.name));
        });
        ((RecyclerView) view).setAdapter(adapter);
    }
}
