/*
 * Click handler for one supply row that records a statistics event and opens the supply detail
 * page. It reads adapter favMode and pageType when the click happens and picks one of three
 * routes: the favorites page in fav mode, the browse-history page, or the normal list. In the
 * normal list, the row position is first shifted down past the suggestion rows counted before it.
 * In every route, a non-empty target_url opens the detail by URL; otherwise it opens by supply_id.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.activity.BrowseHistoryActivity;
import com.cyrotec.app.mass.supply.apiEntity.SupplySuggest;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Iterator;

public class SearchSupplyFragmentAdapter$1 implements View.OnClickListener {
    /**
     * Robust patch slot: when a patch is loaded for onClick, PatchProxy.proxy reports isSupported
     * and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyItemInSupplyListEntity supplyItem;
    final int position;
    final SearchSupplyFragmentAdapter adapter;

    SearchSupplyFragmentAdapter$1(SearchSupplyFragmentAdapter searchSupplyFragmentAdapter,
                                  SupplyItemInSupplyListEntity supplyItem, int position) {
        this.adapter = searchSupplyFragmentAdapter;
        this.supplyItem = supplyItem;
        this.position = position;
    }

    public void onClick(View view) {
        // Sensors Data click tracking runs before the patch check, so it fires even when a patch
        // takes over the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5426, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/supply/adapter/SearchSupplyFragmentAdapter$1");
            // Both conditions are needed; fav mode on any other page type falls through to the
            // later checks. This route passes -1 in place of a row index.
            if (this.adapter.favMode && "my_fav_list".equals(this.adapter.pageType)) {
                // view.getTag() must hold an Integer here; a null or non-Integer tag throws before
                // the detail page opens.
                StatServiceUtil.track("my_favor_supply", "click", "" + ((Integer) view.getTag()).intValue(), "", "");
                if (!TextUtils.isEmpty(this.supplyItem.target_url)) {
                    PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, true, this.supplyItem.source_tag == null ? "" : this.supplyItem.source_tag, this.supplyItem.target_url);
                }else {
                    PluginWorkHelper.showSupplyDetailWithTag(this.supplyItem.supply_id, false, -1, true, this.supplyItem.source_tag == null ? "" : this.supplyItem.source_tag, "");
                }
            } else if ("browse_history".equals(this.adapter.pageType)) {
                StatServiceUtil.track("my_favor_supply", "click", "" + ((Integer) view.getTag()).intValue(), "", "");
                if (!TextUtils.isEmpty(this.supplyItem.target_url)) {
                    PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, false, this.supplyItem.source_tag == null ? "" : this.supplyItem.source_tag, this.supplyItem.target_url);
                }else {
                    PluginWorkHelper.showSupplyDetailWithTag(this.supplyItem.supply_id, false, -1, false, this.supplyItem.source_tag == null ? "" : this.supplyItem.source_tag, "");
                }
            } else {
                // Only the statistics event depends on the current activity; the navigation below
                // is the same either way.
                if (BaseYMTApp.getApp().getCurrentActivity() instanceof BrowseHistoryActivity) {
                    StatServiceUtil.track("browse_history", "click", "browse_hostpry", "", "");
                } else {
                    StatServiceUtil.track("supply_list_item", "position", "" + ((Integer) view.getTag()).intValue(), "", "");
                }
                // Example: position 5 with suggestions at 1 and 7. Since 1 < 5, i becomes 4; then
                // 7 >= 4 ends the loop, leaving 4. Each comparison uses the already reduced i, and
                // the loop stops at the first suggestion not below it. A null suggestList leaves i
                // unchanged.
                int i = this.position;
                // 减去排在该条目之前的推荐项
                if (this.adapter.suggestList != null) {
                    Iterator it = this.adapter.suggestList.iterator();
                    while (it.hasNext()) {
                        if (((SupplySuggest) it.next()).position >= i) {
                            break;
                        }
                        i--;
                    }
                }
                if (!TextUtils.isEmpty(this.supplyItem.target_url)) {
                    PluginWorkHelper.showSupplyDetailWithTargetUrl(false, i, false, this.supplyItem.source_tag == null ? "" : this.supplyItem.source_tag, this.supplyItem.target_url);
                } else {
                    // The last argument is always empty here, while the $3 listener forwards stag
                    // in the same place.
                    PluginWorkHelper.showSupplyDetailWithTag(this.supplyItem.supply_id, false, i, false, this.supplyItem.source_tag == null ? "" : this.supplyItem.source_tag, "");
                }
            }
            // Enter and exit instrumentation both run only when no patch handled the click, so
            // they always come in pairs.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
