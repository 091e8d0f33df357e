/*
 * Chooses which APIFetch sends requests for a caller. A page object gets a page fetch and a View
 * gets a view fetch. Otherwise it uses the page that PageEventActivity reports as current, and
 * failing all three it returns a page fetch bound to no page, so the result is never null.
 */
package com.cyrotec.app.fetchers.api;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.activityBase.IStagPage;
import com.cyrotec.app.activityBase.PageEventActivity;

public class APIFactory {
    public static APIFetch createFetch(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 684, new Class[]{Object.class}, APIFetch.class);
        if (proxyResult.isSupported) {
            return (APIFetch) proxyResult.result;
        }
        APIFetch apiFetch=null;
        // An object that is both an IStagPage and a View takes this first branch.
        if (obj instanceof IStagPage) {
            apiFetch=new APIStagPageFetch((IStagPage) obj);
        } else if (obj instanceof View) {
            apiFetch= new APIViewFetch((View) obj);
        } else if (PageEventActivity.currentPage() != null) {
            apiFetch=new APIStagPageFetch(PageEventActivity.currentPage());
        }
        if (apiFetch==null) {
            apiFetch=new APIStagPageFetch((IStagPage) null);
        }
        return apiFetch;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
