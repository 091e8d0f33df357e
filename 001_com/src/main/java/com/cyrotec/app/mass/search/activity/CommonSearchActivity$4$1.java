/*
 * Handles taps on the suggestion rows built from the supply-search response. A tap on the expand
 * area saves a history entry and jumps to the suggestion's target URL, tagged with the activity
 * name. A tap on the word either saves and jumps, or returns the word to the caller, depending on
 * the activity's searchType. Both record click statistics with the tapped row's position.
 */
package com.cyrotec.app.mass.search.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.mass.search.adapter.SearchSuggestAdapterV2;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommonSearchActivity$4$1 implements SearchSuggestAdapterV2.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity$4 callback;

    CommonSearchActivity$4$1(CommonSearchActivity$4 commonSearchActivity$4) {
        this.callback = commonSearchActivity$4;
    }

    @Override
    public void onExpandClick(SearchSuggestEntity entity, int position) {
        if (PatchProxy.proxy(new Object[]{entity, new Integer(position)}, this, changeQuickRedirect, false, 4979, new Class[]{SearchSuggestEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = null;
        try {
            // A malformed target URL is only logged. The intent then stays null and the keyword
            // falls back to the suggestion word below.
            intent = YmtRouter.getIntent(entity.target_url);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/search/activity/CommonSearchActivity$4$1");
            e.printStackTrace();
        }
        SearchEntity searchEntity = new SearchEntity();
        if (intent != null) {
            searchEntity.searchString = intent.getStringExtra("keyword");
        }
        // Covers both a null intent and a URL without a keyword extra. For example, a target URL
        // with no keyword saves entity.word as the history string.
        if (TextUtils.isEmpty(searchEntity.searchString)) {
            searchEntity.searchString = entity.word;
        }
        this.callback.activity.saveHistoryEntity(searchEntity);
        // The activity name is joined with '&', so it becomes one more query parameter after
        // whatever target_url holds.
        PluginWorkHelper.jump(entity.target_url + "&activity_name=" + this.callback.activity.activityName);
        StatServiceUtil.trackEventWithParams(new String[]{"common_search", "function", "click_option_area", "position", String.valueOf(position)});
    }

    @Override
    public void onWordClick(SearchSuggestEntity entity, int position) {
        if (PatchProxy.proxy(new Object[]{entity, new Integer(position)}, this, changeQuickRedirect, false, 4980, new Class[]{SearchSuggestEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        StatServiceUtil.trackEventWithParams(new String[]{"common_search", "function", "click_match_area", "position", String.valueOf(position)});
        StatServiceUtil.trackEventFull("search_supply_click", "click", "search_suggest", "", "");
        // Only these two search types react. Any other searchType just records the click events
        // above.
        if (this.callback.activity.searchType != null && "search_type_go_supply".equals(this.callback.activity.searchType)) {
            SearchEntity searchEntity = new SearchEntity();
            searchEntity.searchString = entity.word;
            this.callback.activity.saveHistoryEntity(searchEntity);
            PluginWorkHelper.jump(entity.target_url + "&activity_name=" + this.callback.activity.activityName);
        } else if ("search_type_for_result".equals(this.callback.activity.searchType)) {
            Intent data = new Intent();
            data.putExtra("search_string", entity.word);
            // -1 is Activity.RESULT_OK. The caller receives the word under search_string, and this
            // screen closes.
            this.callback.activity.setResult(-1, data);
            this.callback.activity.finish();
        }
    }
}
