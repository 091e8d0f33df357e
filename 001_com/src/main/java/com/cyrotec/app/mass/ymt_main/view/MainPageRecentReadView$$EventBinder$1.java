/*
 * Forwards a data-page event to a MainPageRecentReadView that is held only weakly. call casts the
 * payload to MainPageDataPageStructEntity, and onDynamicData hands it to the view's getDynamicData
 * unless a patch takes over or the view has been collected.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageRecentReadView$$EventBinder$1

    implements Action1
{
    public void onDynamicData(MainPageDataPageStructEntity maindatapagestructentity)
    {
    	// When PatchProxy reports the call as supported, the patched code has handled it and the
    	// normal body is skipped.
    	if(PatchProxy.proxy(new Object[]{maindatapagestructentity}, this, changeQuickRedirect, false, 16105, new Class[]{
                MainPageDataPageStructEntity.class
            }, Void.TYPE).isSupported){
        	return;
        } else
        {
            // A cleared reference means the view is gone, so the event is dropped silently.
            if(viewRef.get() != null)
            {
                ((MainPageRecentReadView)viewRef.get()).getDynamicData(maindatapagestructentity);
            }
            return;
        }
    }

    @Override
    public void call(Object obj)
    {
        onDynamicData((MainPageDataPageStructEntity)obj);
    }

    final WeakReference viewRef;

    MainPageRecentReadView$$EventBinder$1(MainPageRecentReadView$$EventBinder eventBinder, WeakReference weakreference)
    {
        this.binder = eventBinder;
        viewRef = weakreference;
    }
    
    public static ChangeQuickRedirect changeQuickRedirect;
	final MainPageRecentReadView$$EventBinder binder;
}
