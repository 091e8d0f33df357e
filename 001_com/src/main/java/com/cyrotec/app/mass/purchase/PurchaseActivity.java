/*
 * Empty page class extending the plugin activity; its annotation only supplies page metadata.
 */
package com.cyrotec.app.mass.purchase;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "张三",
        pageName = "采购-采购基础页面",
        pageSubtitle = "")
public class PurchaseActivity extends YmtPluginActivity {

}
