/*
 * Click listener for the result button that carries the activity and the auth outcome, and routes
 * each click through two EventHandler advices before it reaches the activity. onClick wraps the
 * work in AjcClosure3 for logClick. That closure calls onInteractionBody, which wraps AjcClosure1
 * for onInteractionEvent. That closure calls onClickBody, which invokes handleAuthResult. The
 * static JoinPoint part is built once when the class loads and is reused for every click.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class FaceOcrResultActivity$$Lambda$1 implements View.OnClickListener{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  private final FaceOcrResultActivity activity;
  private final boolean authSuccess;

  static {
    initStaticParts();
  }

  private FaceOcrResultActivity$$Lambda$1(FaceOcrResultActivity activity, boolean authSuccess) {
    this.activity = activity;
    this.authSuccess = authSuccess;
  }

  public static View.OnClickListener create(FaceOcrResultActivity activity, boolean authSuccess) {
    return new FaceOcrResultActivity$$Lambda$1(activity, authSuccess);
  }

  private static void initStaticParts() {
    Factory factory = new Factory("<Unknown>", FaceOcrResultActivity$$Lambda$1.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick",
        "com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity$$Lambda$1", "android.view.View", "arg0",
        "", "void"), 0);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
      // handleAuthResult is reached only if logClick runs its closure. Anything thrown along the
      // chain comes back here and is rethrown unchanged.
      EventHandler.aspectOf().logClick(new FaceOcrResultActivity$$Lambda$1$AjcClosure3(new Object[] { this, view, jp }).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  final static void onClickBody(FaceOcrResultActivity$$Lambda$1 lambda, View v, JoinPoint jp) {
    lambda.activity.handleAuthResult(lambda.authSuccess);
  }

  final static void onInteractionBody(FaceOcrResultActivity$$Lambda$1 lambda, View v, JoinPoint jp) {
      EventHandler.aspectOf().onInteractionEvent(new FaceOcrResultActivity$$Lambda$1$AjcClosure1(new Object[] { lambda, v,  jp }).linkClosureAndJoinPoint(69648));
  }

  // 将受检异常原样抛出，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

};
