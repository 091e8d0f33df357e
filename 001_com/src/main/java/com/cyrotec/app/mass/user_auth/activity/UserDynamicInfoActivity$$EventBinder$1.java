/*
 * Relays a string event to the activity's onPayResult. call casts the emitted object to String and
 * hands it to dispatchPayResult, which forwards it only while the weakly held activity still
 * exists.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class UserDynamicInfoActivity$$EventBinder$1 implements Action1{

	public static ChangeQuickRedirect changeQuickRedirect;
	
	final UserDynamicInfoActivity$$EventBinder outer;

	  /**
	   * Held weakly so this action does not keep the activity reachable; once the reference is
	   * cleared, events are dropped.
	   */
	  final WeakReference activityRef;

	  UserDynamicInfoActivity$$EventBinder$1(UserDynamicInfoActivity$$EventBinder outer0, WeakReference activityRef0) {
	    outer = outer0;
	    activityRef = activityRef0;
	  }

	  public void dispatchPayResult(String text){
		  if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 9177, new Class[]{String.class}, Void.TYPE).isSupported){
			  return;
		  }
		  if (activityRef.get() != null) {
		        ((UserDynamicInfoActivity) activityRef.get()).onPayResult(text);
		   }
		  		  
	  }
	  
	  
	  @Override
	  public void call(Object textObj) {
	    	 // A payload that is not a String makes this cast throw ClassCastException.
	    	 dispatchPayResult((String) textObj);
	  }

}
