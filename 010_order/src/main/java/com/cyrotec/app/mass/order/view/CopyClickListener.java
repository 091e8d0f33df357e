/*
 * Handles taps on the delivery panel's copy button by passing the tap through the EventHandler
 * aspect twice before the real work runs. onClick builds a join point and gives logClick a closure
 * whose run calls trackInteraction. trackInteraction gives onInteractionEvent a second closure
 * whose run calls copyAndSearch. copyAndSearch copies the panel's order number to the clipboard
 * and opens a web search for it. clickPoint is built once, when the class loads, and shared by
 * every instance.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.net.URLEncoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CopyClickListener implements View.OnClickListener {
    /**
     * Owning panel. orderText is read when the tap happens, so the value copied is what the panel
     * shows at that moment.
     */
    final DelieveryInfoView view;

    CopyClickListener(DelieveryInfoView delieveryInfoView) {
        this.view = delieveryInfoView;
    }
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DelieveryInfoView.java", CopyClickListener.class);

        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.DelieveryInfoView$2", "android.view.View", "v", "", "void"), 167);
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            EventHandler.aspectOf().logClick(new CopyClickListenerAjcClosure3(new Object[]{
                    this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows whatever the aspect throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception leaves onClick unchanged even though
        // onClick cannot declare it. The RuntimeException return type exists only so callers can
        // write throw rethrow(...).
        throw (T) thrown;
    }

    static final void trackInteraction(CopyClickListener copyClickListener, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new CopyClickListenerAjcClosure1(new Object[]{
                copyClickListener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void copyAndSearch(CopyClickListener copyClickListener, View v, JoinPoint joinPoint) {
        String copyNum = copyClickListener.view.orderText.getText().toString().trim();
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) (copyClickListener.view.getContext().getSystemService(Context.CLIPBOARD_SERVICE));
        // The clipboard is written before the empty check, so an empty number still overwrites it.
        cmb.setText(copyNum);

        if (!TextUtils.isEmpty(copyNum)) {
            // URLEncoder.encode without a charset uses the platform default and turns spaces into
            // '+', so "SF 123" is sent as wd=SF+123.
            String url = "https://www.baidu.com/s?no_head=1&wd=" + URLEncoder.encode(copyClickListener.view.orderText.getText().toString().trim());
            PluginWorkHelper.jump(url);
        }
    }
}
