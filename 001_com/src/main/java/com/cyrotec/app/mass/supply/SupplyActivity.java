/*
 * Base activity for the supply pages: a back press runs the inherited back handling first and then
 * calls hideImm.
 */
package com.cyrotec.app.mass.supply;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "张三", pageName = "供应-供应基础页面", pageSubtitle = "")
public class SupplyActivity extends YmtPluginActivity{

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideImm();
    }
}
