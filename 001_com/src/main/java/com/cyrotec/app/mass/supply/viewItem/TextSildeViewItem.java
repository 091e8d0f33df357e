/*
 * Shows a horizontal strip of text chips, one per SearchCategoryEntity, in a RecyclerView that is
 * inflated at construction. initView runs from both constructors and creates the adapter. initData
 * then sets a horizontal layout manager, stores the option entity and hands the list to the
 * adapter. A chip whose action is "query_crumbs" reads keyword and stag from its decoded action
 * target and posts them, with the selected option, as an "aladdin_post" event; any other chip
 * jumps to its action target.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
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
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class TextSildeViewItem extends LinearLayout {
    private RecyclerView rv_icon_silde;
    @Nullable
    private SildeAdapter adapter;

    public TextSildeViewItem(Context context) {
        super(context);
        initView(context);
    }

    public TextSildeViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Set by initData; until then query_crumbs taps post no event but are still tracked.
     */
    @Nullable
    private SupplyOptionEntity optionEntity;

    /**
     * Replaces the layout manager on each call. The adapter is created in initView, which both
     * constructors run, so the list reaches it once construction is done.
     */
    public void initData(List<SearchCategoryEntity> list, SupplyOptionEntity supplyOptionEntity) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_icon_silde.setLayoutManager(linearLayoutManager);
        this.optionEntity = supplyOptionEntity;
        if (adapter != null) {
            adapter.updateData(list);
        }
    }

    public void initView(Context context) {
        // Inflates with this view as root, so the layout's RecyclerView becomes a child of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.aladdin_layout_text_silde, this);
        rv_icon_silde = (RecyclerView) findViewById(R.id.rv_topic);
        adapter = new SildeAdapter(context);
        rv_icon_silde.setAdapter(adapter);
    }

    @NBSInstrumented
    private class SildeAdapter extends CommonRecyclerAdapter {

        public SildeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.aladdin_item_text;
        }


        @Override
        protected void getItemView(RecyclerViewHolderUtil baseRecyclerViewHolderUtil, int position) {
            // New params on each bind give zero top and bottom margins. The first chip also gets a
            // px_24 left margin, and every chip gets a px_32 right gap.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (0 == position) {
                params.setMargins(TextSildeViewItem.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_24), params.topMargin, TextSildeViewItem.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_32), params.bottomMargin);
            } else {
                params.setMargins(0, params.topMargin, TextSildeViewItem.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_32), params.bottomMargin);

            }
            baseRecyclerViewHolderUtil.getView(R.id.RelativeLayout).setLayoutParams(params);
            SearchCategoryEntity item = (SearchCategoryEntity) getItem(position);
            TextView view = (TextView) baseRecyclerViewHolderUtil.getView(R.id.tv_title);
           if (item != null && item.displayDesc != null && item.displayDesc.title != null) {
               view.setText(item.displayDesc.title);
               baseRecyclerViewHolderUtil.getView(R.id.RelativeLayout).setOnClickListener(v -> {
                   NBSActionInstrumentation.onClickEventEnter(v);
                   if (item != null && item.actionTarget != null) {
                       if (item.action != null && item.action.equals("query_crumbs")) {
                           // makeParameters turns the decoded target into a name-value map. A
                           // missing stag is sent as "", while a missing keyword or no option
                           // entity skips the post.
                           HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(item.actionTarget));
                           String keyword = hashMap.get("keyword");
                           String stag = hashMap.get("stag");
                           if (keyword != null && optionEntity != null) {
                               RxEvents.getInstance().post("aladdin_post", new SearchFragmentEntity(keyword, optionEntity.selected != null ? optionEntity.selected : "", stag == null ? "" : stag));
                           }
                           StatServiceUtil.trackEventWithValidation("search_bar", "function", "面包屑点击");
                       } else {
                           StatServiceUtil.trackEventWithValidation("search_bar", "function", "面包屑跳转");
                           PluginWorkHelper.jump(item.actionTarget);
                       }
                   }
                   NBSActionInstrumentation.onClickEventExit();
               });
           } else {
               // A chip without a title is blanked and its click cleared, so a recycled row keeps
               // no previous label or action.
               view.setText("");
               baseRecyclerViewHolderUtil.getView(R.id.RelativeLayout).setOnClickListener(null);
           }

        }
    }
}
