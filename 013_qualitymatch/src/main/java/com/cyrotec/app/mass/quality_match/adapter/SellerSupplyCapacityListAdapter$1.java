/*
 * Click listener for a supply-capacity row that records the tap and opens the edit screen for that
 * entry. onClick hands AjcClosure3 to EventHandler.logClick, which leads to trackInteraction.
 * trackInteraction hands AjcClosure1 to onInteractionEvent, which leads to openEditPage. Each
 * closure carries the listener, the clicked view and a join point built from ajc$tjp_0, which the
 * static initializer sets.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.quality_match.activity.SellerSupplyCapacityEditActivity;
import com.cyrotec.app.mass.quality_match.apiEntity.SupplyCapacityEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SellerSupplyCapacityListAdapter$1 implements View.OnClickListener {

  final SellerSupplyCapacityListAdapter adapter;

  /**
   * Holds the one-based row number that the adapter passes in, not the zero-based adapter
   * position.
   */
  final int position;

  final SupplyCapacityEntity entity;

  // The click is logged first, then the interaction event wraps the actual handling.
  @Override
  public void onClick(View v) {
  try {
  EventHandler.aspectOf().logClick(new SellerSupplyCapacityListAdapter$1$AjcClosure3(new Object[]{this, 
  v, 
  Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
  } catch (Throwable throwable) {
  // Rethrows whatever the chain throws, checked exceptions included, without wrapping it.
  throw sneakyThrow(throwable);
  }}
  static final void trackInteraction(SellerSupplyCapacityListAdapter$1 ajc$this, View v, JoinPoint thisJoinPoint) {
  EventHandler.aspectOf().onInteractionEvent(new SellerSupplyCapacityListAdapter$1$AjcClosure1(new Object[]{ajc$this, 
  v, 
  thisJoinPoint}).linkClosureAndJoinPoint(69648));
  }

  static final void openEditPage(SellerSupplyCapacityListAdapter$1 ajc$this, View v, JoinPoint thisJoinPoint
  ) {
   StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_display", "function", "click_item");
                // The row number goes to the edit screen as a string, so the first row sends "1".
                // The adapter's activity starts the screen with request code 1009, and its
                // onActivityResult receives the result under that code.
                ajc$this.adapter.activity.startActivityForResult(SellerSupplyCapacityEditActivity.getIntent2Me("" + ajc$this.position, ajc$this.entity), 1009);
    }

static{ajc$preClinit();}
    private static JoinPoint.StaticPart ajc$tjp_0;
private static void ajc$preClinit() {
    Factory ajc$Factory = new Factory("SellerSupplyCapacityListAdapter.java", SellerSupplyCapacityListAdapter$1.class);
    ajc$tjp_0 = ajc$Factory.makeSJP(JoinPoint.METHOD_EXECUTION, ajc$Factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.adapter.SellerSupplyCapacityListAdapter$1", "android.view.View", "v", "", "void"), 53);
    }
    SellerSupplyCapacityListAdapter$1(final SellerSupplyCapacityListAdapter adapter,
                        final int position,
                        final SupplyCapacityEntity entity) {
        this.adapter = adapter;
  this.position = position;
  this.entity = entity;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
  }
