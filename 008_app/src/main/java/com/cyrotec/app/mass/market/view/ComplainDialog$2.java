/*
 * Second click listener that dismisses its dialog, routing each click through two nested
 * EventHandler advice calls. onClick wraps the work in one closure for logClick. That closure's
 * run calls handleInteraction, which wraps the dismissal in a second closure for
 * onInteractionEvent. The dismissal happens when that second closure is run.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class ComplainDialog$2 implements View.OnClickListener {
   final ComplainDialog outer;
   /**
    * Describes the onClick execution. It is shared by all instances and is filled by the static
    * block before any click can arrive.
    */
   private static JoinPoint.StaticPart clickPoint;

   static {
      initJoinPoints();
   }

   ComplainDialog$2(ComplainDialog dialog) {
      this.outer = dialog;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("ComplainDialog.java", ComplainDialog$2.class);
      clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.view.ComplainDialog$2", "android.view.View", "v", "", "void"), 97);
   }

   static final void dismissDialog(ComplainDialog$2 listener, View view, JoinPoint point) {
      listener.outer.dismiss();
   }

   static final void handleInteraction(ComplainDialog$2 listener, View view, JoinPoint point) {
      EventHandler handler = EventHandler.aspectOf();
      Object[] args = new Object[]{listener, view, point};
      // The closure carries the same listener, view and join point on to the inner step.
      handler.onInteractionEvent((new ComplainDialog$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
   }

   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
         EventHandler handler = EventHandler.aspectOf();
         Object[] args = new Object[]{this, view, point};
         handler.logClick(((AroundClosure) new ComplainDialog$2$AjcClosure3(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // The throwable always propagates unchanged, so an error from the advice or the dismissal
         // leaves onClick as is.
         throw rethrow$(thrown);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
