/*
 * A filter panel that lists similar supply recommendations under a given title and has a close
 * button. The constructor stores the list, and initViews inflates the layout, wires the adapter
 * and its LinearLayoutManager to the RecyclerView and fills it once with that list. Choosing an
 * item, tapping the close image or calling close each shut the panel through setOpen(false,
 * false), and open shows it again with setOpen(true, true). getPanelView hands the panel to the
 * PanelFilterView base.
 */
package com.cyrotec.app.mass.supply.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.adapter.SimpleSupplyAdapter;
import com.cyrotec.app.mass.supply.apiEntity.Recommend;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.mass.supply.R;

import java.util.List;

/**
 * 相似供应
 */
@NBSInstrumented
public class SameSupplyView extends PanelFilterView<Recommend> implements View.OnClickListener, SimpleSupplyAdapter.CheckItem {

    private ImageView closeView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SimpleSupplyAdapter adapter;
    private Panel panel;

    private List<Recommend> recommends;

    public SameSupplyView(Context context, List<Recommend> recommendList, String title) {
        super(context);
        // Stored before initViews, which hands this list to the adapter; nothing here refreshes it
        // afterwards.
        this.recommends = recommendList;
        initViews(title);
    }

    @SuppressLint("WrongViewCast")
    private void initViews(String title) {
        inflate(getContext(), R.layout.layout_recommend_view01, this);
        panel = findViewById(R.id.filter_panel);
        closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_view);
        titleView.setText(title);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new SimpleSupplyAdapter(getContext(), layoutManager);
        // Makes this view receive item picks, and each pick closes the panel.
        adapter.setCheckItemListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        //数据填入
        adapter.updateData(recommends);
    }

    @Override
    public void checkItem(Recommend recommend) {
        panel.setOpen(false, false);
    }

    @Override
    public void close() {
        panel.setOpen(false, false);
    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/SameSupplyView");
        // Only the close image uses this listener here, but the id is still checked before
        // closing.
        if (v.getId() == R.id.img_close) {
            panel.setOpen(false, false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void open() {
        panel.setOpen(true, true);
    }

    @Override
    public void setCurrent(Recommend Recommend) {

    }
}
