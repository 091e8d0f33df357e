/*
 * AspectJ around-closure whose run casts its stored state and calls the dialog's submit for a
 * ComplainDialog$3 click.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ComplainDialog$3$AjcClosure1 extends AroundClosure {
   public ComplainDialog$3$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots must follow the array order built in handleInteraction: listener, view, join point.
      ComplainDialog$3.submit((ComplainDialog$3)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
