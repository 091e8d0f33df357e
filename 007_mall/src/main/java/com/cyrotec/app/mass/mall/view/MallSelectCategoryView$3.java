/*
 * Click listener for rows appended after the first, each bound to its row index, with its work run
 * inside EventHandler advice. onClick passes logClick an AjcClosure3. That closure calls
 * logInteraction, which passes onInteractionEvent an AjcClosure1, whose run calls
 * trackAndSelectCategory. The picker launch uses the row's own request code, so the chosen product
 * replaces that row. clickPoint is built by the class initializer before any click.
 */
package com.cyrotec.app.mass.mall.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallSelectCategoryView$3 implements  View.OnClickListener {

    final MallSelectCategoryView outerView;
    /**
     * Index of this row in productNameViews, fixed when the listener is made; rows are only
     * appended, so the index stays valid.
     */
    final int position;

    private static void initJoinPoints() {
        Factory fac = new Factory("MallSelectCategoryView.java", MallSelectCategoryView$3.class);
        clickPoint = fac.makeSJP("method-execution", fac.makeMethodSig("1" , "onClick" , "com.cyrotec.app.mass.mall.view.MallSelectCategoryView$3" , "android.view.View" , "v" , "" ,"void") , 122);
    }
    
    static {
        MallSelectCategoryView$3.initJoinPoints();
    }
    
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint , this , this , view);
            EventHandler.aspectOf().logClick(new MallSelectCategoryView$3$AjcClosure3(new Object[]{this , view , joinPoint}).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable thrown) {
            throw MallSelectCategoryView$3.rethrow$(thrown);
        }
    }
    
    MallSelectCategoryView$3(MallSelectCategoryView view , int position) {
        super();
        this.outerView = view;
        this.position = position;
    }
    
    /**
     * Throws the given Throwable unchanged and never returns; T is inferred as RuntimeException at
     * the call site, so checked exceptions leave onClick undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static final void trackAndSelectCategory(MallSelectCategoryView$3 listener , View view , JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("mall_buy_sku" , "select" , "category");
        // Request code is 301 plus the row index; for example, position 2 gives 303, which
        // onActivityResult matches to row 2.
        PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select" , (listener.position + 301));
    }
    /**
     * No initializer, so the static block's earlier assignment stands.
     */
    private static JoinPoint.StaticPart clickPoint;
    
    static final void logInteraction(MallSelectCategoryView$3 listener , View view , JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new MallSelectCategoryView$3$AjcClosure1(new Object[]{listener , view , joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
