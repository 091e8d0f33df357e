/*
 * Handles a tap on a row of the recent-keyword list. After the analytics hooks, it logs a
 * browse_history click and opens the supply hall with that row's keyword. The entries list is
 * captured at construction and indexed by the clicked position.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;

public class RecentKeyWordFragment$3 implements AdapterView.OnItemClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final RecentKeyWordFragment fragment;
  final ArrayList<SearchEntity> entries;
  
  RecentKeyWordFragment$3(RecentKeyWordFragment fragment, ArrayList<SearchEntity> entries) {
    this.fragment = fragment;
    this.entries = entries;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    // If the patch proxy reports the call as supported, the handler returns at once, before the
    // instrumentation enter call, so no matching exit call is needed.
    if (PatchProxy.proxy(new Object[] { parent, view, Integer.valueOf(position), Long.valueOf(id) }, this, changeQuickRedirect, false, 5602, new Class[] { AdapterView.class, View.class, int.class, long.class }, void.class).isSupported) {
      return;
    } 
    NBSActionInstrumentation.onItemClickEnter(view, position, this);
    // position must be a valid index into entries, or get throws before either the stat event or
    // the navigation happens.
    StatServiceUtil.track("browse_history", "click", "recent_keyword", "", entries.get(position).searchString);
    PluginWorkHelper.goSupplyHall(entries.get(position).searchString, "{\"st_channel\": \"最近找过\"}", "");
    NBSActionInstrumentation.onItemClickExit();
  }
}
