/*
 * The default click listener for RightTopPopupView: a click hides the popup and, 10 ms later,
 * opens the main page. onClick hands EventHandler a closure that runs handleInteraction.
 * handleInteraction then hands over a second closure, and the run of that closure calls hidePopup.
 * The static initializer prepares the onClick join-point description when the class loads.
 */
package com.cyrotec.app.mass.bid.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//默认点击：隐藏弹出框并回到首页
class RightTopPopupView$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * The popup this listener hides, set once by the constructor when RightTopPopupView.initView
     * installs the listener.
     */
    final RightTopPopupView popupView;

    static {
        initJoinPoints();
    }

    //点击埋点所用的切点描述
    private static void initJoinPoints() {
        Factory factory = new Factory("RightTopPopupView.java", RightTopPopupView$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.view.RightTopPopupView$1",
                        "android.view.View", "v", "", "void"), 44);
    }

    RightTopPopupView$1(final RightTopPopupView popupView) {
        this.popupView = popupView;
    }

    //隐藏右上角弹出框
    static final void hidePopup(RightTopPopupView$1 listener, final View view, final JoinPoint joinPoint) {
        listener.popupView.setVisibility(View.GONE);//隐藏弹出框
        // The navigation is posted rather than run inline, so it runs on a later pass of the
        // message queue after the hide. Hiding here skips the slide-out animation that showOrHide
        // uses.
        listener.popupView.postDelayed(new RightTopPopupView$1$1(listener), 10L);//跳转到主页
    }

    //交互事件切面包裹原点击逻辑
    static final void handleInteraction(RightTopPopupView$1 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        handler.onInteractionEvent(new RightTopPopupView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, joinPoint};
            handler.logClick(new RightTopPopupView$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the handler chain leaves onClick unwrapped through rethrow.
            throw rethrow(throwable);
        }
    }

    //不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
