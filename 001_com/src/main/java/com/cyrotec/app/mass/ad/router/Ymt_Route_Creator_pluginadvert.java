/*
 * Registers three route keys into the caller's router map through the IRouterCreator contract,
 * mapping each key to a fully qualified activity class name.
 */
package com.cyrotec.app.mass.ad.router;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginadvert implements IRouterCreator {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void loadRouter(Map<String, String> routerMap) {

		// When a Robust patch supports this method, the patch runs instead and nothing is added
		// here.
		if (PatchProxy.proxy(new Object[]{routerMap}, this, changeQuickRedirect, false, 1508, new Class[]{Map.class}, Void.TYPE).isSupported)
			return;

		 routerMap.put( "mall_create_order", "com.cyrotec.app.mass.ad.activity.MallBuySkuActivity" );
		 routerMap.put( "mall_detail", "com.cyrotec.app.mass.ad.activity.MallSkuDetailActivity" );
		 routerMap.put( "mall_main", "com.cyrotec.app.mass.ad.activity.MallMainActivity" );
		
	}
}
