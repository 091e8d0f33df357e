/*
 * Draws the expert section of the farming list as one recycler row: a title, a link text ending in
 * " >" and a grid of experts. onCreateView inflates the row at screen width and saves the context
 * that the grid adapter uses to inflate its cells. onConfigView hides the whole row when ListUtil
 * reports the expert list empty. Otherwise it fills in the titles, wires the link to its listener
 * and attaches the single grid adapter.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.entity.FarmExpertsEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.ListUtil;

/**
 * Description: 专家入驻;
 */
public class FarmExpertsViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    public FarmExpertsEntity farming_expert;
    Context context;
    /**
     * One adapter is made per item and reads farming_expert on each call instead of copying it, so
     * setting that field changes what the grid shows.
     */
    private BaseAdapter gridAdapter = new FarmExpertsViewItem$2(this);

    @Override
    public View onCreateView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_item_expert, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {

        GridView glExperts = (GridView) view.findViewById(R.id.gl_experts);
        TextView tvExpertTitle = view.findViewById(R.id.tv_expert_title);
        TextView tvExpertHref = view.findViewById(R.id.tv_expert_href);

        // farming_expert must be set before binding, since it is dereferenced here without a null
        // check.
        if (ListUtil.isEmpty(farming_expert.expert)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            tvExpertTitle.setText(farming_expert.left_name);
            tvExpertHref.setText(farming_expert.right_name+" >");
            tvExpertHref.setOnClickListener(new FarmExpertsViewItem$1(this));
            // The same adapter instance is attached on every bind, so the grid's cells reflect
            // farming_expert at that moment.
            glExperts.setAdapter(gridAdapter);
        }
    }

}
