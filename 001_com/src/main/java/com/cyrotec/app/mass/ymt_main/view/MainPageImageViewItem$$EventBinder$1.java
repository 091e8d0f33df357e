/*
 * Takes each value an RxJava stream emits, casts it to HashMap and passes it to getDynamicData on
 * a weakly held MainPageImageViewItem. The weak reference keeps the subscription from holding the
 * view alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageImageViewItem$$EventBinder$1 implements Action1 {
	public static ChangeQuickRedirect changeQuickRedirect;
		final MainPageImageViewItem$$EventBinder binder;
		final WeakReference reference;

		MainPageImageViewItem$$EventBinder$1(MainPageImageViewItem$$EventBinder binder, WeakReference reference) {
			this.binder = binder;
			this.reference = reference;
		}

		@Override
		public void call(Object objects) {
			onDynamicDataChanged((HashMap)objects);
		}

		public void onDynamicDataChanged(HashMap dynamicData) {
			if(PatchProxy.proxy(new Object[]{dynamicData},this,changeQuickRedirect,false,16024,new Class[]{HashMap.class},Void.TYPE).isSupported){ return;
			}
			// If the view has already been collected, the map is dropped. A value that is not a
			// HashMap fails the cast in call before reaching here.
			if((MainPageImageViewItem)reference.get() != null) {
				((MainPageImageViewItem)reference.get()).getDynamicData(dynamicData);
			}
		}
}
