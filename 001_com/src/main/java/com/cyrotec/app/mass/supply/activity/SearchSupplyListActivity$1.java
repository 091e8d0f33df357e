/*
 * Handles the activity's search bar callbacks by opening the common search page through ymtpage
 * links. The links carry the activity name, keyword and trade type as query parameters. Tapping
 * the bar builds one of three URLs, depending on whether a keyword and an activity name exist. The
 * back button reopens the page with a clear_word flag. A keyword tag change either reopens the
 * search page when no tags are left or submits the bar's keywords to the activity.
 */
package com.cyrotec.app.mass.supply.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.manager.SupplyInfoManager;
import com.cyrotec.app.plugin.common.entity.TitlesEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

public class SearchSupplyListActivity$1 implements SearchBar.KeyWordCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity activity;

    SearchSupplyListActivity$1(SearchSupplyListActivity searchSupplyListActivity) {
        this.activity = searchSupplyListActivity;
    }

    @Override // com.cyrotec.app.plugin.common.ui.bar.SearchBar.KeyWordCallBack
    public void OnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // activityName is set to an empty string so the URL never contains the text null.
        if (this.activity.activityName == null) {
            this.activity.activityName = "";
        }
        // With no options or an empty keyword, the search page opens without a query. trade_type
        // falls back to empty when options or its trade_type is null.
        if (this.activity.options == null || TextUtils.isEmpty(this.activity.options.keyword)) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&activity_name=" + this.activity.activityName + "&trade_type=" + ((this.activity.options == null || this.activity.options.trade_type == null) ? "" : this.activity.options.trade_type));
        } else if (TextUtils.isEmpty(this.activity.activityName)) {
            // In this branch a keyword exists but there is no activity name. The search bar text
            // is trimmed and URI-encoded as query, and activity_name is left out. options cannot
            // be null here because the first branch catches that case.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&query=" + Uri.encode(this.activity.searchBar.getText().trim()) + "&trade_type=" + (this.activity.options.trade_type != null ? this.activity.options.trade_type : ""));
        } else {
            // Both a keyword and an activity name are present here. query is URI-encoded, while
            // activity_name is appended as it is.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&query=" + Uri.encode(this.activity.searchBar.getText().trim()) + "&activity_name=" + this.activity.activityName + "&trade_type=" + (this.activity.options.trade_type != null ? this.activity.options.trade_type : ""));
        }
        // The search tap is recorded after whichever of the three jumps was taken.
        StatServiceUtil.trackEventWithValidation("supply_list", "function", "search");
    }

    @Override // com.cyrotec.app.plugin.common.ui.bar.SearchBar.KeyWordCallBack
    public void OnClickBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only clear_word=clear and trade_type are sent; no query or activity name is passed.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&clear_word=clear&trade_type=" + ((this.activity.options == null || this.activity.options.trade_type == null) ? "" : this.activity.options.trade_type));
    }

    @Override // com.cyrotec.app.plugin.common.ui.bar.SearchBar.KeyWordCallBack
    public void keyWordChangeListener(List<TitlesEntity> list, TitlesEntity titlesEntity) {
        if (PatchProxy.proxy(new Object[]{list, titlesEntity}, this, changeQuickRedirect, false, 5323, new Class[]{List.class, TitlesEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty tag list is handled like a tap with no keyword: activityName is
        // normalised and the search page opens without a query.
        if (list == null || list.isEmpty()) {
            if (this.activity.activityName == null) {
                this.activity.activityName = "";
            }
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&activity_name=" + this.activity.activityName + "&trade_type=" + ((this.activity.options == null || this.activity.options.trade_type == null) ? "" : this.activity.options.trade_type));
            return;
        }
        // The keywords are read back from the search bar, not from the list argument. They are
        // stored as the SupplyInfoManager remark before the activity submits the same string.
        SupplyInfoManager.getInstance().setRemark(this.activity.searchBar.getStringKeyWords());
        this.activity.onKeywordSubmit(this.activity.searchBar.getStringKeyWords());
    }
}
