/*
 * AspectJ around closure that carries the row click listener, view and join point into logClick;
 * run unpacks them in array order and calls recordInteraction.
 */
package com.cyrotec.app.mass.news.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class NewsColumnListAdapter$1$AjcClosure3 extends AroundClosure { 

        public NewsColumnListAdapter$1$AjcClosure3(Object[] args) {
                super(args);
        }

        public Object run(Object[] args) {
                Object[] state = this.state;
                NewsColumnListAdapter$1.recordInteraction((NewsColumnListAdapter$1) state[0],(View) state[1],(JoinPoint) state[2]);
                return null;
        }
}
