/*
 * Click listener for a progress-step row that opens the step's target page. A click goes through a
 * chain of closures: onClick hands AjcClosure3 to EventHandler.logClick, which leads to
 * trackInteraction. trackInteraction hands AjcClosure1 to onInteractionEvent, which leads to
 * handleClick. Each closure carries the listener, the view and one join point, which onClick
 * builds from the static part set up when the class loads.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.quality_match.apiEntity.SellerCompleteStepEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SellerCompleteProgressStepAdapter$2 implements View.OnClickListener {

  /**
   * The adapter supplies the Context for navigation through accessContext, and entity is the step
   * whose click this listener handles.
   */
  final SellerCompleteProgressStepAdapter adapter;

  final SellerCompleteStepEntity.SellerCompleteStepItemEntity entity;

  // The click is logged first, then the interaction event wraps the actual handling.
  @Override
  public void onClick(View v) {
  try {
  EventHandler.aspectOf().logClick(new SellerCompleteProgressStepAdapter$2$AjcClosure3(new Object[]{this, 
  v, 
  Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
  } catch (Throwable throwable) {
  // Any throwable from the chain, checked or not, is rethrown unchanged, because onClick cannot
  // declare checked exceptions.
  throw sneakyThrow(throwable);
  }}
  static final void trackInteraction(SellerCompleteProgressStepAdapter$2 ajc$this, View v, JoinPoint thisJoinPoint) {
  EventHandler.aspectOf().onInteractionEvent(new SellerCompleteProgressStepAdapter$2$AjcClosure1(new Object[]{ajc$this, 
  v, 
  thisJoinPoint}).linkClosureAndJoinPoint(69648));
  }

  static final void handleClick(SellerCompleteProgressStepAdapter$2 ajc$this, View v, JoinPoint thisJoinPoint
  ) {
   // A step with an empty or null target_url does nothing on click. Otherwise the tap is recorded
   // under the step name before the native page or web view opens.
   if(!TextUtils.isEmpty(ajc$this.entity.target_url)) {
                    StatServiceUtil.trackEventSingleParam("quality_match_progress", "function",ajc$this.entity.name);
                    NativePageJumpManager.jumpNativePageOrWebview(SellerCompleteProgressStepAdapter.accessContext(ajc$this.adapter), ajc$this.entity.target_url, null);
                }
    }

static{ajc$preClinit();}
    private static JoinPoint.StaticPart ajc$tjp_0;
/**
 * Runs from the static initializer, so ajc$tjp_0 is set before any onClick builds a join point
 * from it.
 */
private static void ajc$preClinit() {
    Factory ajc$Factory = new Factory("SellerCompleteProgressStepAdapter.java", SellerCompleteProgressStepAdapter$2.class);
    ajc$tjp_0 = ajc$Factory.makeSJP(JoinPoint.METHOD_EXECUTION, ajc$Factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.adapter.SellerCompleteProgressStepAdapter$2", "android.view.View", "v", "", "void"), 128);
    }
    SellerCompleteProgressStepAdapter$2(final SellerCompleteProgressStepAdapter adapter,
                        final SellerCompleteStepEntity.SellerCompleteStepItemEntity entity) {
        this.adapter = adapter;
  this.entity = entity;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
  }
