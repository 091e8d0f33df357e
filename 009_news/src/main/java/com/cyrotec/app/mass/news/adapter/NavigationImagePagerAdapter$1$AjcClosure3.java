/*
 * AspectJ around closure that carries the listener, view and join point into EventHandler's
 * logClick; run unpacks them in array order and calls recordInteraction, which passes the next
 * stage on in a companion closure.
 */
package com.cyrotec.app.mass.news.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class NavigationImagePagerAdapter$1$AjcClosure3 extends AroundClosure { 

        public NavigationImagePagerAdapter$1$AjcClosure3(Object[] args) {
                super(args);
        }

        public Object run(Object[] args) {
                Object[] state = this.state;
                NavigationImagePagerAdapter$1.recordInteraction((NavigationImagePagerAdapter$1) state[0],(View) state[1],(JoinPoint) state[2]);
                return null;
        }
}
