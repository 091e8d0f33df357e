/*
 * Runs one auto-scroll step for FancyCoverFlow and, while autoScrolling is on, posts itself again
 * after autoScrollTime, so the loop ends only when the flag is cleared or the callback is removed.
 */
package com.cyrotec.app.mass.ad.view.fancycoverflow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Method;

public class FancyCoverFlow$1 implements Runnable  {
    public static ChangeQuickRedirect changeQuickRedirect;

    FancyCoverFlow$1(FancyCoverFlow owner) {
        this.owner = owner;
    }
    final FancyCoverFlow owner;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0],
                        void.class).isSupported) {
                    return;
                }

                if (owner.autoScrolling) {
                    try {
                        // Post-increment selects the current position and then advances the
                        // counter, so runs select 1, 2, 3 and so on.
                        owner.setSelection(owner.autoScrollPosition++,true);

                        Class superClass = owner.getClass().getSuperclass();
                        Method method = superClass.getDeclaredMethod("scrollToChild",Integer.TYPE);
                        method.setAccessible(true);
                        // 2 % childCount is 2 with three or more children and 0 with one or two;
                        // with no children the division throws and the catch absorbs it, and the
                        // repost still runs.
                        method.invoke(owner,2%owner.getChildCount());
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/mass/ad/view/fancycoverflow/FancyCoverFlow$1");
                        e.printStackTrace();
                    }
                    owner.postDelayed(owner.autoScrollRunnable, owner.autoScrollTime);
                }
            }
        }
