/*
 * A page type that adds no members of its own to its plugin activity base.
 */
package com.cyrotec.app.mass.ad;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(owner = "张三", pageName = "商业-Advert基础页面", business = "base", pageSubtitle = "")
public class AdvertActivity extends YmtPluginActivity {

}
