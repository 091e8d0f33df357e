/*
 * Shows the user's most recent supply search keywords as a list and opens the supply hall for a
 * tapped keyword. onCreate inflates the view once and subscribes to a preferences string on an io
 * thread. There parseSearchHistory merges that JSON set with a second list kept in another
 * SharedPreferences file, sorts them newest first and keeps up to ten. Back on the main thread,
 * showSearchHistory either fills the list or shows the empty view, and showLoadError shows the
 * empty view on failure. onCreateView hands back the same root view each time, and onDestroy ends
 * the subscription so a late result no longer reaches the fragment.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity;
import com.cyrotec.app.mass.supply.adapter.SearchSuggestAdapter;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-最近看过", pageSubtitle = "")
public class RecentKeyWordFragment extends YmtPluginFragment {
    private ListView listView;
    private View rootView;
    @Nullable
    private SearchSuggestAdapter adapter;
    /**
     * Found in onCreate; setupEmptyView looks up the same id on the same root view, so the title,
     * link and handler it sets end up on this view too.
     */
    CommonEmptyView emptyView;
    @Nullable
    private Subscription historySubscription;
    /**
     * JSON channel extra sent to the supply hall with every keyword tapped in this list.
     */
    public static final String searchChannelExtra = "{\"st_channel\": \"最近找过\"}";

    /**
     * Copies the set in its iteration order, which parseSearchHistory makes newest first, into a
     * list so adapter positions and click positions index the same entries.
     */
    private void showSearchHistory(LinkedHashSet searchEntities) {
        ArrayList<SearchEntity> results = new ArrayList<>();
        Iterator<SearchEntity> iterator = searchEntities.iterator();
        while (iterator.hasNext()) {
            results.add(iterator.next());
        }
        setupEmptyView();
        // results is never null here, so only the size decides: zero entries shows the configured
        // empty view, anything else shows the list.
        if (results != null && results.size() == 0) { //无浏览历史
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else { //有浏览历史
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new SearchSuggestAdapter(results, getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns before the instrumentation enter call, so a rejected double tap
                    // leaves no unmatched enter/exit pair.
                    if (XClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    NBSActionInstrumentation.onItemClickEnter(view, position);

                    // The listener captures results, the same list the adapter was built from, so
                    // position selects the tapped keyword.
                    StatServiceUtil.trackEventFullCompat("browse_history", "click", "recent_keyword", "", results.get(position).searchString);
                    PluginWorkHelper.goSupplyHall(results.get(position).searchString, searchChannelExtra, "");
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    /**
     * Does not call setupEmptyView, so the error state does not get the title, link or link
     * handler set there.
     */
    private void showLoadError(Throwable throwable) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private View setupEmptyView() {
        CommonEmptyView emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
        emptyView.setTitle(getString(R.string.ymt_supply_no_recently_viewed_result));
        emptyView.setLink(getString(R.string.ymt_supply_find_another));
        // The link logs a stat event, opens the search list screen and then finishes the host
        // activity.
        emptyView.setOnLinkClickListener((view) -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            StatServiceUtil.trackEventFullCompat("browse_history", "click", "recent_keyword_empty", "", "");
            startActivity(SearchSupplyListActivity.getIntent2Me(getActivity()));
            getActivity().finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        return emptyView;
    }

    /**
     * Either source may parse to null and is then skipped; the two are concatenated before
     * sorting, so entries from both compete on timestamp alone.
     */
    private LinkedHashSet parseSearchHistory(String history) {
        HashSet<SearchEntity> oldHistory = new Gson().fromJson(history, new TypeToken<HashSet<SearchEntity>>() {
        }.getType());
        SharedPreferences sharedPreferences = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.search.SearchPrefrences",
                Context.MODE_PRIVATE);
        // An absent key yields the empty default.
        String newHistoryJsonString = sharedPreferences.getString("key_search_history_newsearch_type_go_supply", "");
        List<SearchEntity> newHistory = JsonHelper.parseList(newHistoryJsonString, SearchEntity[].class);
        List<SearchEntity> history2 = new ArrayList<>();
        if (oldHistory != null) {
            history2.addAll(oldHistory);
        }
        if (newHistory != null) {
            history2.addAll(newHistory);
        }

        // 排序
        Collections.sort(history2, new Comparator<SearchEntity>() {
            @Override
            public int compare(SearchEntity o1, SearchEntity o2) {
                // Orders by timestemp descending, with ties returning 0; Collections.sort is
                // stable, so tied entries keep their merged order. Example: timestamps 5, 9, 7
                // sort to 9, 7, 5.
                if (o1.timestemp == o2.timestemp) {
                    return 0;
                }
                return o1.timestemp > o2.timestemp ? -1 : 1;
            }
        });

        // The LinkedHashSet keeps the sorted order and drops entries equal under SearchEntity's
        // equals and hashCode, keeping the first, newest copy. The loop counts distinct entries,
        // so it may read past ten items to collect ten, and stops earlier if the list runs out.
        LinkedHashSet<SearchEntity> resultList = new LinkedHashSet<>();
        for (int i = 0; i < history2.size() && resultList.size() < 10; i++) {
            resultList.add(history2.get(i));
        }
        return resultList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here with no parent rather than in onCreateView, so the views already exist if
        // the subscription below delivers before the view is attached.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mass_supply_recent_key_word, null);
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = rootView.findViewById(R.id.id_list_view);
        // Reads the key and parses on the io scheduler, then switches to the main thread for UI
        // work; a parse exception reaches the error callback.
        historySubscription = RxPrefrences.create(getContext())
                .getString("key_filter_history_supply")
                .subscribeOn(Schedulers.io())
                .map(history -> parseSearchHistory(history))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchEntities -> {
                    showSearchHistory(searchEntities);
                }, throwable -> {
                    showLoadError(throwable);
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The cached root view may still be attached to a previous container; ViewGroup.addView
        // throws IllegalStateException for a child that already has a parent, so it is detached
        // first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops a pending result from calling showSearchHistory after
        // destruction; nulling the field makes a repeated call a no-op.
        if (historySubscription != null) {
            historySubscription.unsubscribe();
            historySubscription = null;
        }
        super.onDestroy();
    }
}
