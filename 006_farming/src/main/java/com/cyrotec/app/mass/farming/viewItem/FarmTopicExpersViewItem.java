/*
 * Binds the experts panel row. The left and right titles come from the experts entity, the banner
 * gets a fresh ExpertsBannerClickListener, and a horizontal list shows one FarmTopicExpertViewItem
 * per expert. The list adapter is created and attached on the first bind and kept in a field, so
 * later binds of this item only hand it new data.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.entity.FarmExpertEntity;
import com.cyrotec.app.mass.farming.entity.FarmExpertsEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.ArrayList;

/**
 * 专家会诊
 */
public class FarmTopicExpersViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Must be set before onConfigView; left_name, right_name and the expert array are read here,
     * and the banner click later reads right_target_url.
     */
    public FarmExpertsEntity experts;
    /**
     * Stays null until the first onConfigView, which creates it and attaches it to the
     * RecyclerView.
     */
    private YmtCommonRecyclerAdapter adapter;

    public FarmTopicExpersViewItem() {
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_topic_experts, null);
    }

    @Override
    public void onConfigView(View view) {
        RecyclerView rv_experts = ViewHolderUtil.get(view, R.id.rv_experts);
        TextView tv_title = ViewHolderUtil.get(view, R.id.tv_title);
        TextView tv_check = ViewHolderUtil.get(view, R.id.tv_check);
        View view_banner = ViewHolderUtil.get(view, R.id.view_banner);

        tv_title.setText(experts.left_name);
        tv_check.setText(experts.right_name);
        view_banner.setOnClickListener(new ExpertsBannerClickListener(this));
        //设置recyclerView
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_experts.setLayoutManager(linearLayoutManager);
            adapter = new YmtCommonRecyclerAdapter(view.getContext(), linearLayoutManager);
            rv_experts.setAdapter(adapter);
        }
        // Rebuilt on every bind; for example, three experts give three items in the same order,
        // and a null expert array passes an empty list to updateData.
        ArrayList<FarmTopicExpertViewItem> arrayList = new ArrayList<>();
        if (experts.expert != null) {
            for (FarmExpertEntity expertEntity : experts.expert) {
                FarmTopicExpertViewItem farmTopicExpertViewItem = new FarmTopicExpertViewItem(expertEntity);
                arrayList.add(farmTopicExpertViewItem);
            }
        }
        adapter.updateData(arrayList);

    }
}
