/*
 * AspectJ around-closure whose run hands its stored listener, view and join point to the inner
 * advice step of a ComplainDialog$1 click.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ComplainDialog$1$AjcClosure3 extends AroundClosure {
   public ComplainDialog$1$AjcClosure3(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots must follow the array order built in onClick: listener, view, join point.
      ComplainDialog$1.handleInteraction((ComplainDialog$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
