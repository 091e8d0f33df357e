/*
 * Shows search-discovery words in a two-column grid. Tapping a word passes it to the caller's
 * callback, jumps to the word's target URL with the activity name appended, and records a tracking
 * event. Each constructor calls initView, which inflates the layout and attaches the adapter.
 * initData is called after that to set the layout manager, callback, activity name and data.
 */
package com.cyrotec.app.mass.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

/**
 * Desp:发现view
 */
public class SearchFindView extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Assigned in initView, so it is non-null once either constructor has returned.
     */
    @Nullable
    private SearchFindAdapter adapter;
    private CallBack callBack;
    /**
     * Appended to every jump URL; a null value is sent as an empty parameter value.
     */
    private @Nullable String activityName;

    public interface CallBack {
        void onSearch(SearchEntity entity);
    }

    public SearchFindView(Context context) {
        super(context);
        initView(context);
    }

    public void initData(List<SearchSuggestEntity> data, @Nullable String activityName,
                         CallBack callBack) {
        // The grid only gets a layout manager here, so nothing is laid out until initData has run.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.callBack = callBack;
        recyclerView.setLayoutManager(gridLayoutManager);
        this.activityName = activityName;
        if (adapter != null) {
            adapter.updateData(data);
        }
    }

    public void initView(Context context) {
        View.inflate(getContext(), 2131494020, this);
        recyclerView = findViewById(R.id.rv_find);
        adapter = new SearchFindAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public SearchFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @NBSInstrumented
    private class SearchFindAdapter extends CommonRecyclerAdapter {
        public SearchFindAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected int getLayouId() {
            return 2131493407;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil helper, int position) {
            // A null entry gets neither text nor a click listener.
            SearchSuggestEntity entity = (SearchSuggestEntity) getItem(position);
            if (entity != null) {
                // The listener is replaced on every bind. A recycled holder therefore reports the
                // entry it currently shows.
                helper.getView(R.id.find).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        onItemClick(entity ,v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                ((TextView) helper.getView(R.id.find)).setText(entity.word);
            }
        }

        private void onItemClick(final SearchSuggestEntity entity, View v){
            // A word without a target URL does nothing when tapped: there is no callback, no jump
            // and no tracking event.
            if (entity == null || entity.target_url == null) {
                return;
            }
            // The jump and the tracking event still happen when no callback was given.
            if (callBack != null) {
                SearchEntity searchEntity = new SearchEntity();
                searchEntity.searchString = entity.word;
                callBack.onSearch(searchEntity);
            }
            // The parameter is joined with '&'. For example, target_url "x?a=1" with activity name
            // "Main" becomes "x?a=1&activity_name=Main".
            PluginWorkHelper.jump(entity.target_url +
                    "&activity_name=" + (activityName != null ? activityName : ""));
            StatServiceUtil.trackEventWithParams("common_search", "function", "搜索发现", "source", entity.word);
        }
    }
}
