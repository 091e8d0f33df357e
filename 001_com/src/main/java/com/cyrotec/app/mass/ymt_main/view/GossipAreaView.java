/*
 * Shows a horizontal row of tabs built from GossipCardEntity.TabEntity items, and hides the row
 * when the list is null or empty. The selection is one product_id held in selectedProductId, with
 * -1 meaning none. Tapping an unselected tab selects it and reports onTabSelected. Tapping the
 * selected tab clears the selection and reports onTabDeselected. Each tap rebinds every row, so
 * each tab whose product_id equals the selection gets the selected style. initHotWord does not
 * reset the selection, so it survives new data.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class GossipAreaView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * -1 means no tab is selected; a tap on the selected tab sets it back to -1.
     */
    private long selectedProductId = -1;
    private CheckCallBack checkCallBack;
    private MyAdapter adapter;
    /**
     * Kept for the inflater, the layout manager and the colour lookups in the adapter.
     */
    private Context context;

    public GossipAreaView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GossipAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GossipAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dialog_follow_gossip_map, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The list scrolls sideways. The same manager is also passed to the adapter.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter(context, layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void initHotWord(ArrayList<GossipCardEntity.TabEntity> hotWordList) {
        // A null or empty list hides the whole view and leaves the adapter's old data in place.
        if (hotWordList != null && !hotWordList.isEmpty()) {
            setVisibility(VISIBLE);
            adapter.updateData(hotWordList);
        } else {
            setVisibility(GONE);
        }
    }

    public void setCheckCallBack(CheckCallBack checkCallBack) {
        this.checkCallBack = checkCallBack;
    }

    public interface CheckCallBack {
        void onTabSelected(GossipCardEntity.TabEntity tabEntity);

        void onTabDeselected();
    }

    private class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycler_view, parent, false);
            return new RecyclerViewHolderUtil(itemView);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The adapter's items are cast to TabEntity, so it must be given only TabEntity
            // objects.
            final GossipCardEntity.TabEntity tabEntity = (GossipCardEntity.TabEntity) dataItemList.get(position);
            RecyclerViewHolderUtil myViewHolder = (RecyclerViewHolderUtil) holder;
            final TextView tabNameText = (TextView) myViewHolder.getView(R.id.item_tv_name);
            final RelativeLayout hotWordLayout = (RelativeLayout) myViewHolder.getView(R.id.rl_hot_word_layout);
            tabNameText.setText(tabEntity.name);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabNameText.getLayoutParams();
            // Margins are set in every branch because rows are recycled. With three tabs the first
            // gets left 32 and right 24, the middle gets right 24 and the last gets right 32. A
            // single tab takes the position 0 branch, so it gets left 32 and right 24.
            if (position == 0) {
                lp.setMargins(SizeUtil.px(R.dimen.px_32), 0, SizeUtil.px(R.dimen.px_24), 0);
            } else if (position == dataItemList.size() - 1) {
                lp.setMargins(0, 0, SizeUtil.px(R.dimen.px_32), 0);
            } else {
                lp.setMargins(0, 0, SizeUtil.px(R.dimen.px_24), 0);
            }
            tabNameText.setLayoutParams(lp);
            // The style is set in both branches so a recycled row never keeps the style of its
            // previous tab.
            if (selectedProductId == tabEntity.product_id) {
                tabNameText.setBackgroundResource(R.drawable.bg_btn_appthemecolor_232);
                tabNameText.setTextColor(context.getResources().getColor(R.color.app_bg_theme_dynamic_lyt_bg));
            } else {
                tabNameText.setBackgroundResource(R.drawable.bg_pink_4r_1px);
                tabNameText.setTextColor(context.getResources().getColor(R.color.basic_pink));
            }

            // A new listener is set at each bind and holds this row's entity, so a tap acts on the
            // tab now shown.
            tabNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GossipAreaView$MyAdapter$1");
                    // The tap toggles: a different product_id becomes the selection, and the
                    // current one clears it to -1. The callback is optional.
                    if (tabEntity.product_id != selectedProductId) {
                        selectedProductId = tabEntity.product_id;
                        if (checkCallBack != null) {
                            checkCallBack.onTabSelected(tabEntity);
                        }
                    } else {
                        selectedProductId = -1;
                        if (checkCallBack != null) {
                            checkCallBack.onTabDeselected();
                        }
                    }
                    // Every row is rebound so the previously selected tab loses its selected style
                    // too.
                    adapter.notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
