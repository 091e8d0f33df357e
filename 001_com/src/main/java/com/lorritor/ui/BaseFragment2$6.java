/*
 * Clickable text span that asks the host activity to open agreement 2 when tapped, recording the
 * click for analytics and the monitoring agent; BaseFragment2$5 differs only by passing 1.
 */
package com.lorritor.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class BaseFragment2$6 extends ClickableSpan {

  final BaseFragment2 fragment;
  final int color;

  BaseFragment2$6(BaseFragment2 fragment1, int i) {
    fragment = fragment1;
    color = i;
  }

  public void onClick(View widget) {
    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    NBSActionInstrumentation.onClickEventEnter(widget, this);
    fragment.activity.openAgreement(2);
    NBSActionInstrumentation.onClickEventExit();
  }

  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    // super sets the link colour and an underline; this replaces the colour with the one given at
    // construction and removes the underline.
    ds.setColor(color);
    ds.setUnderlineText(false);
  }
}
