/*
 * AspectJ around closure that carries the click listener, clicked view and join point into
 * EventHandler's onInteractionEvent; run unpacks them in array order and calls handleClick, which
 * opens the target page.
 */
package com.cyrotec.app.mass.news.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class NavigationImagePagerAdapter$1$AjcClosure1 extends AroundClosure { 

        public NavigationImagePagerAdapter$1$AjcClosure1(Object[] args) {
                super(args);
        }

        public Object run(Object[] args) {
                Object[] state = this.state;
                NavigationImagePagerAdapter$1.handleClick((NavigationImagePagerAdapter$1) state[0],(View) state[1],(JoinPoint) state[2]);
                return null;
        }
}
