/*
 * Handles a click on the promotion tab view through the same two-layer AspectJ advice chain as the
 * other item listeners. onClick builds a join point and gives PromotionTabItemClickClosure3 to
 * EventHandler.logClick, whose run leads to onClickInteraction. That method gives
 * PromotionTabItemClickClosure1 to onInteractionEvent, whose run leads to onClickAction and then
 * PromotionTabItem.onTabClick. The listener carries no state, so a single instance is built in the
 * static initializer and shared by every tab.
 */
package com.cyrotec.app.mass.promotion.viewItem;

// Tab click listener whose onClick is routed through the AspectJ click and interaction logging
final class PromotionTabItemClickListener implements android.view.View.OnClickListener {
    private PromotionTabItemClickListener() {
    }

    public static android.view.View.OnClickListener create() {
        // Returns the one shared instance, so views given this listener cannot be told apart by
        // listener identity.
        return instance;
    }

    /**
     * Assigned in the static initializer after the join point description, so both are ready
     * before create can return it.
     */
    private static final PromotionTabItemClickListener instance;


    static final void onClickAction(PromotionTabItemClickListener _this, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        com.cyrotec.app.mass.promotion.viewItem.PromotionTabItem.onTabClick(view);
    }

    static final void onClickInteraction(PromotionTabItemClickListener _this, final android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        com.cyrotec.app.fetchers.api.EventHandler.aspectOf().onInteractionEvent(new com.cyrotec.app.mass.promotion.viewItem.PromotionTabItemClickClosure1(new Object[]{_this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(final android.view.View view) {

        try {
            // The runtime join point pairs the static description with this listener as both this
            // and target and the clicked view as the argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);

            com.cyrotec.app.fetchers.api.EventHandler.aspectOf().logClick(new com.cyrotec.app.mass.promotion.viewItem.PromotionTabItemClickClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (java.lang.Throwable throwable) {
            // Any Throwable from the advice chain, checked ones included, is rethrown unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("<Unknown>", PromotionTabItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.promotion.viewItem.PromotionTabItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static {
        initJoinPoint();
        instance = new PromotionTabItemClickListener();
    }


    /**
     * Always throws t; the unchecked cast lets a checked exception escape undeclared, and the
     * return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
