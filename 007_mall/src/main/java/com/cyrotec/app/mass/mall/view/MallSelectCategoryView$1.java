/*
 * Click listener for row 0 whose work runs inside EventHandler advice. onClick builds a join point
 * from clickPoint and hands logClick an AjcClosure3. Running that closure calls logInteraction,
 * which hands onInteractionEvent an AjcClosure1, and that closure's run calls
 * trackAndSelectCategory. So the stat event and picker launch happen only if the advice runs both
 * closures. clickPoint is built once by the class initializer, so it is ready before any click.
 */
package com.cyrotec.app.mass.mall.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallSelectCategoryView$1 implements  View.OnClickListener {

    /**
     * Back-reference to the view that created this listener.
     */
    final MallSelectCategoryView outerView;
    private static void initJoinPoints() {
        Factory fac = new Factory("MallSelectCategoryView.java", MallSelectCategoryView$1.class);
        clickPoint = fac.makeSJP("method-execution", fac.makeMethodSig("1" , "onClick" , "com.cyrotec.app.mass.mall.view.MallSelectCategoryView$1" , "android.view.View" , "v" , "" ,"void") , 59);
    }
    
    static {
        MallSelectCategoryView$1.initJoinPoints();
    }
    
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint , this , this , view);
            EventHandler.aspectOf().logClick(new MallSelectCategoryView$1$AjcClosure3(new Object[]{this , view , joinPoint}).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable thrown) {
            throw MallSelectCategoryView$1.rethrow$(thrown);
        }
    }
    
    MallSelectCategoryView$1(MallSelectCategoryView view) {
        super();
        this.outerView = view;
    }
    
    /**
     * Throws the given Throwable unchanged and never returns; T is inferred as RuntimeException at
     * the call site, so checked exceptions leave onClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static final void trackAndSelectCategory(MallSelectCategoryView$1 listener , View view , JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("mall_buy_sku" , "select" , "category");
        // Request code 301 is CATEGORY_REQUEST_BASE plus row index 0, so the product picked here
        // replaces row 0 in the view's onActivityResult.
        PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select" , 301);
    }
    /**
     * Declared without an initializer, so the value set earlier by the static block is not
     * overwritten.
     */
    private static JoinPoint.StaticPart clickPoint;
    
    static final void logInteraction(MallSelectCategoryView$1 listener , View view , JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new MallSelectCategoryView$1$AjcClosure1(new Object[]{listener , view , joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
