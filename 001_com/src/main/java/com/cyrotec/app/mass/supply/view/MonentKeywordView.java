/*
 * Shows an entity's keyword nodes as a grid of avatar-and-title cells in a RecyclerView. setUpView
 * picks the column count and side padding from how many nodes there are and hands all nodes to the
 * nested adapter. The adapter binds each cell and, on tap, jumps to the node's action target and
 * records a stat event. The list is hidden when the entity or its nodes are missing or empty.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class MonentKeywordView extends LinearLayout implements View.OnClickListener {
    private RecyclerView keywordList;
    private KeywordAdapter keywordAdapter;

    @Nullable
    private SearchSuggestEntity suggestEntity;

    public MonentKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MonentKeywordView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_monent_keywords_recyle, this);
        keywordList = (RecyclerView) findViewById(R.id.keyword_recycle_view);
        keywordAdapter = new KeywordAdapter(getContext());
        keywordList.setAdapter(keywordAdapter);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps return before any instrumentation or logging.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/MonentKeywordView");
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity) {
        if (entity == null) {
            // Only GONE is set in this method, so a list hidden here stays hidden on later calls
            // until something else shows it.
            keywordList.setVisibility(GONE);
            return;
        }

        // 设置关键词
        if (keywordAdapter != null && entity != null&&entity.nodes!=null && !ListUtil.isEmpty(entity.nodes)) {
            // The cap of 5 applies only to the layout; the adapter still gets every node. There
            // are at least 3 columns: 1 node gives 3 columns, 4 nodes give 4 and 7 nodes give 5.
            int mSize = Math.min(entity.nodes.size(),5);
            keywordList.setLayoutManager(new GridLayoutManager(getContext(),Math.max(3, mSize)));
            // Fewer nodes get wider side padding: up to 3 nodes use px_50, 4 use px_15, and 5 or
            // more use px_2.
            if (mSize <= 3) {
                keywordList.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px_50), 0,
                        getContext().getResources().getDimensionPixelSize(R.dimen.px_50), 0);
            } else if (mSize <= 4) {
                keywordList.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px_15), 0,
                        getContext().getResources().getDimensionPixelSize(R.dimen.px_15), 0);
            } else {
                keywordList.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px_2), 0,
                        getContext().getResources().getDimensionPixelSize(R.dimen.px_2), 0);
            }
            // The adapter casts each node to SearchCategoryEntity when binding, so nodes must hold
            // that type.
            keywordAdapter.updateData(entity.nodes);
        } else {
            keywordList.setVisibility(GONE);
        }
    }


    @NBSInstrumented
    private static class KeywordAdapter extends CommonRecyclerAdapter {

        private Context context;
        public KeywordAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected int getLayouId() {
            return R.layout.item_monent_keywords;
        }

        /**
         * Static and given everything it needs, so the click lambda holds no view or adapter
         * state. A missing or empty actionTarget makes the tap do nothing beyond the
         * instrumentation calls, and no stat event is sent.
         */
        private static void onKeywordClick(SearchCategoryEntity item, String searchWord, View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            if (item != null && item.actionTarget != null && !TextUtils.isEmpty(item.actionTarget)) {
                PluginWorkHelper.jump(item.actionTarget);
                StatServiceUtil.trackEventFull("quotes", "function", "推荐词点击", "source", searchWord);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            SearchCategoryEntity item = (SearchCategoryEntity) getItem(position);

            RelativeLayout container = (RelativeLayout) holder.getView(R.id.search_suggest_contaier);
            CircleImageView avatar = (CircleImageView) holder.getView(R.id.relativeAvatar);
            TextView textView = (TextView) holder.getView(R.id.tv_product_name);
            // More than 4 items in the adapter get the larger bottom margin under the title
            // (px_32); otherwise px_16.
            int margin_bottom = getItemCount() > 4 ? context.getResources().getDimensionPixelSize(R.dimen.px_32) : context.getResources().getDimensionPixelSize(R.dimen.px_16);
            ViewUtil.setViewMarginBottom(textView, margin_bottom);
            // With no image URL nothing is loaded, so a reused cell keeps the avatar it showed
            // before; the same holds for the title text below.
            if (item.displayDesc != null && item.displayDesc.img != null && !TextUtils.isEmpty(item.displayDesc.img)) {
                ImageLoadManager.loadImage(context, item.displayDesc.img, avatar);
            }
            String searchWord;
            if (item.displayDesc != null && item.displayDesc.title != null && !TextUtils.isEmpty(item.displayDesc.title)) {
                textView.setText(item.displayDesc.title);
                searchWord = item.displayDesc.title;
            } else {
                // An empty search word is still passed to the click handler and its stat event.
                searchWord = "";
            }
            // A new listener is set on every bind so that it captures this position's item and
            // word.
            container.setOnClickListener((v)->onKeywordClick(item,searchWord,v));
        }
    }
}
