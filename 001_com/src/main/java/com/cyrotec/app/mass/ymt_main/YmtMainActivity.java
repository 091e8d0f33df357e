/*
 * Home-page activity with no own code; all behavior is inherited from its plugin base.
 */
package com.cyrotec.app.mass.ymt_main;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "王明", pageName = "首页-首页基础页面", pageSubtitle = "")
public class YmtMainActivity extends YmtPluginActivity {

}
