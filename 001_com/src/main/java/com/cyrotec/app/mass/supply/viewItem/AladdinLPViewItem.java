/*
 * Shows a titled, horizontally scrolling row of cards built from the nodes of one supply list
 * entity. initData sets the title, builds a new private adapter bound to the given
 * SupplyOptionEntity, gives the list a horizontal LinearLayoutManager, and hands the adapter the
 * nodes. The adapter shortens each node's title, shows its subtitle, and spaces the first card
 * differently from the rest. On a tap it closes the current activity before jumping to the node's
 * actionTarget. Taps do nothing while the option entity is null.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

public class AladdinLPViewItem extends LinearLayout {
    private RecyclerView rv_icon_silde;
    private TextView tv_aladdin_title;
    @Nullable
    private AladdinLPViewItemAdapaer adapter;


    public AladdinLPViewItem(Context context) {
        super(context);
        initView();
    }

    /**
     *  @param itemEntity  在此方法中识别要显示成什么样子的
     */
    public void initData(SupplyItemInSupplyListEntity itemEntity, SupplyOptionEntity mEntity) {
        // A null entity leaves the view untouched, including any adapter and title from an earlier
        // call.
        if (itemEntity != null ) {
            adapter = new AladdinLPViewItemAdapaer(getContext(),mEntity);
            rv_icon_silde.setAdapter(adapter);

            // Without a title, the TextView keeps its previous or layout-defined text.
            if (null != itemEntity.displayDesc && null != itemEntity.displayDesc.title)
                tv_aladdin_title.setText(itemEntity.displayDesc.title);

            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_icon_silde.setLayoutManager(llm);

            if(null !=adapter && null != itemEntity.nodes)
                adapter.updateData(itemEntity.nodes);
        }
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_aladdinlp_view_item, this);
        rv_icon_silde = findViewById(R.id.rv_icon_silde);
        tv_aladdin_title = findViewById(R.id.tv_aladdin_title);
    }

    public AladdinLPViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @NBSInstrumented
    private class AladdinLPViewItemAdapaer extends CommonRecyclerAdapter {

        /**
         * This is checked for null only at click time, and a null value turns every card tap into
         * a no-op.
         */
        private SupplyOptionEntity optionEntity;
        public AladdinLPViewItemAdapaer(Context context,SupplyOptionEntity optionEntity) {
            super(context);
            this.optionEntity = optionEntity;
        }

        /**
         * A title longer than five characters keeps its first four and gains an ellipsis. For
         * example, "abcdef" becomes "abcd…", while "abcde" is shown unchanged.
         */
        private String handlerTitle(String title){
            return title.length()>5 ? title.substring(0,4)+"\u2026" :title ;
        };


        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            // New params are built on every bind. Their top and bottom margins start at zero, so
            // only the left margin differs by position.
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if(position==0)
                params.setMargins(AladdinLPViewItem.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_24),  params.topMargin, 0, params.bottomMargin);
            else
                params.setMargins(AladdinLPViewItem.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_20),  params.topMargin, 0, params.bottomMargin);

            holder.getView(R.id.rl_img_bg).setLayoutParams(params);

            SearchCategoryEntity item = (SearchCategoryEntity) getItem(position);

            TextView tv_aladdin_item_title = (TextView)holder.getView(R.id.tv_aladdin_item_title);
            TextView tv_aladdin_sub_item_title = (TextView) holder.getView(R.id.tv_aladdin_sub_item_title);

            // When item or displayDesc is null, this bind sets neither the texts nor the click
            // listener.
            if(null != item && null != item.displayDesc) {

                if (null != item.displayDesc.title) {
                    String shortTitle = handlerTitle(item.displayDesc.title);
                    tv_aladdin_item_title.setText(shortTitle == null ? "" : shortTitle);
                }
                tv_aladdin_sub_item_title.setText(item.displayDesc.subtitle != null ? item.displayDesc.subtitle : "");

                holder.getView(R.id.rl_img_bg).setOnClickListener(view -> {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    // The early return must still call onClickEventExit, so that every enter call
                    // stays paired with an exit call.
                    if (optionEntity == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!TextUtils.isEmpty(item.actionTarget)) {
                        // Closes the activity that BaseYMTApp reports as current before the target
                        // is handed to PluginWorkHelper.jump.
                        BaseYMTApp.getInstance().getCurrentActivity().finish();
                        PluginWorkHelper.jump(item.actionTarget);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        }

        @Override
        protected int getLayouId() {
            // Each card is inflated from this layout, which must contain rl_img_bg,
            // tv_aladdin_item_title and tv_aladdin_sub_item_title, the ids looked up in
            // getItemView.
            return  R.layout.supply_baicai_ask_help_child_item;
        }
    };

}
