/*
 * An empty plugin activity for the search base page, carrying PageInfo statistics metadata.
 */
package com.cyrotec.app.mass.search;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "张三", pageName = "供应-搜素基础页面", pageSubtitle = "")
public class SearchActivity extends YmtPluginActivity {

}
