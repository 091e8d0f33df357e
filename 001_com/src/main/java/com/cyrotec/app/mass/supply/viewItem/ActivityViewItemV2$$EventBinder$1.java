/*
 * Forwards each SupplyOptionEntity emitted to this RxJava action to a weakly held
 * ActivityViewItemV2 by calling its dataChange, and drops the value once that view item is gone. A
 * Robust PatchProxy check runs first and can take over the call.
 */
package com.cyrotec.app.mass.supply.viewItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

public class ActivityViewItemV2$$EventBinder$1 implements rx.functions.Action1<com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity> {
    final com.cyrotec.app.mass.supply.viewItem.ActivityViewItemV2$$EventBinder eventBinder;
    
    /**
     * Held weakly so this subscriber does not keep the view item alive; get() returns null after
     * collection.
     */
    final java.lang.ref.WeakReference weakReference;
    
    ActivityViewItemV2$$EventBinder$1(com.cyrotec.app.mass.supply.viewItem.ActivityViewItemV2$$EventBinder eventBinder, java.lang.ref.WeakReference weakReference){
    	this.eventBinder = eventBinder;
    	this.weakReference = weakReference;
    }
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @Override
     public void call( com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity supplyOptionEntity){
    	// If a patch handles the call, isSupported is true and the original body is skipped.
    	if (PatchProxy.proxy(new Object[]{supplyOptionEntity},this,changeQuickRedirect,false,6206,new Class[]{SupplyOptionEntity.class},Void.TYPE).isSupported){
    		return;
    	}
    	// Items that arrive after the view item is collected are ignored.
    	if(null != weakReference.get()){
    	((com.cyrotec.app.mass.supply.viewItem.ActivityViewItemV2)weakReference.get()).dataChange(supplyOptionEntity);
    	}
    }
    
}
