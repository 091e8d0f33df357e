/*
 * AspectJ around-closure whose run casts its stored state and records the clicked reason for a
 * ComplainDialog$5 click.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ComplainDialog$5$AjcClosure1 extends AroundClosure {
   public ComplainDialog$5$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots must follow the array order built in handleInteraction: listener, view, join point.
      ComplainDialog$5.selectReason((ComplainDialog$5)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
