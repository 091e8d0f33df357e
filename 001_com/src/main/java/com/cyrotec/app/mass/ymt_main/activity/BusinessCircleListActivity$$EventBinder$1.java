/*
 * Passes a posted event to the activity's moments-refresh handler: call casts the payload to a
 * String and hands it on, but only while the weakly held activity is still alive, so a leftover
 * subscription does nothing and does not keep the screen in memory.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class BusinessCircleListActivity$$EventBinder$1 implements Action1 {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity$$EventBinder outerBinder;
	final WeakReference activityRef;
    
    BusinessCircleListActivity$$EventBinder$1(BusinessCircleListActivity$$EventBinder outer, WeakReference activityRef){
   		this.outerBinder = outer;
   		this.activityRef = activityRef;
    }

	@Override
	public void call(Object obj) {	
		notifyMomentsRefresh((String)obj);
	}

	public void notifyMomentsRefresh(String type){
		// When a Robust patch reports that it handled this call, the local body is skipped.
		if (PatchProxy.proxy(new Object[]{ type }, this, changeQuickRedirect, false, 12557, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		if(this.activityRef.get() != null ){
			((BusinessCircleListActivity)(this.activityRef.get())).onMomentsRefresh(type);
		}
	}
}
