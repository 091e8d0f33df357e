/*
 * Passes a posted event to the activity's Weex video update handler: call casts the payload to a
 * Map and hands it on, but only while the weakly held activity still exists.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

public class BusinessCircleListActivity$$EventBinder$2 implements Action1 {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity$$EventBinder outerBinder;
	final WeakReference activityRef;
    
    BusinessCircleListActivity$$EventBinder$2(BusinessCircleListActivity$$EventBinder outer, WeakReference activityRef){
   		this.outerBinder = outer;
   		this.activityRef = activityRef;
    }

	@Override
	public void call(Object obj) {	
		// An event that carries anything other than a Map makes this cast throw ClassCastException
		// before the handler is reached.
		notifyWeexVideoUpdate((Map)obj);
	}

	public void notifyWeexVideoUpdate(Map data){
		// When a Robust patch reports that it handled this call, the local body is skipped.
		if (PatchProxy.proxy(new Object[]{ data }, this, changeQuickRedirect, false, 12558, new Class[]{Map.class}, Void.TYPE).isSupported) {
			return;
		}

		if(this.activityRef.get() != null ){
			((BusinessCircleListActivity)(this.activityRef.get())).onWeexVideoUpdate(data);
		}
	}
}
