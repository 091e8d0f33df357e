/*
 * A search fragment base that only stores a HeaderScrollImp for subclasses and callers. The field
 * stays null until setHeaderScroll runs, so getHeaderScroll can return null before then.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.cyrotec.app.mass.supply.manager.HeaderScrollImp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "李明", pageName = "供应-搜素基础页面V2", pageSubtitle = "")
public class BaseSearchFragment extends YmtPluginFragment {
    protected HeaderScrollImp headerScroll;

    public HeaderScrollImp getHeaderScroll() {
        return headerScroll;
    }

    public void setHeaderScroll(HeaderScrollImp headerScroll) {
        this.headerScroll = headerScroll;
    }
}
