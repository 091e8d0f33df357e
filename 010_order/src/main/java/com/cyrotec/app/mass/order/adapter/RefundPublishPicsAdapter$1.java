/*
 * Click listener for one picture cell that opens a large preview through two layers of AspectJ
 * advice. onClick builds a join point and passes a closure to EventHandler.logClick. If the aspect
 * runs that closure, it calls dispatchClick, which passes a second closure to onInteractionEvent.
 * That second closure ends in showPreview, which opens the popup. The static join point data is
 * built once in the static initializer, so it exists before any click.
 */
package com.cyrotec.app.mass.order.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundPublishPicsAdapter$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer, then shared by every join point that onClick creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RefundPublishPicsAdapter adapter;
    /**
     * Cell index captured at bind time; showPreview uses it both to look up the preview URL in
     * adapter.picList and as the popup's position.
     */
    final int position;

    static {
        initStaticParts();
    }

    // 构建 onClick 的 AspectJ 连接点静态信息
    private static void initStaticParts() {
        Factory factory = new Factory("RefundPublishPicsAdapter.java", RefundPublishPicsAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.adapter.RefundPublishPicsAdapter$1",
                        "android.view.View", "v", "", "void"), 109);
    }

    RefundPublishPicsAdapter$1(RefundPublishPicsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void showPreview(final RefundPublishPicsAdapter$1 ajc$this, final View v, final JoinPoint jp$) {
        // The adapter, which implements ShowBigBitmapPopPublish.RefreshGvListener, is passed in
        // along with its context.
        new ShowBigBitmapPopPublish(ajc$this.adapter.picList.get(ajc$this.position).getPre_url(), ajc$this.position,
                ajc$this.adapter, ajc$this.adapter.context).show(v);
    }

    static final void dispatchClick(final RefundPublishPicsAdapter$1 ajc$this, final View v, final JoinPoint jp$) {
        final EventHandler aspectOf = EventHandler.aspectOf();
        final Object[] array = {ajc$this, v, jp$};
        aspectOf.onInteractionEvent(new RefundPublishPicsAdapter$1$AjcClosure1(array).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] array = {this, v, jp};
            aspectOf.logClick(new RefundPublishPicsAdapter$1$AjcClosure3(array).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the aspect, checked ones included, leaves unchanged, because
            // rethrow only throws it again.
            throw rethrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
