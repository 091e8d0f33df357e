/*
 * Handles a click on one suggested supply item through the two-layer AspectJ advice chain. onClick
 * gives SuggestSkuClickClosure3 to EventHandler.logClick, whose run reaches onClickInteraction.
 * That method gives SuggestSkuClickClosure1 to onInteractionEvent, whose run reaches onClickAction
 * and then SuggestSkuListViewItem.onSkuClick, which opens the item's target_url. Each step goes on
 * only if the EventHandler method runs its closure, and the join point description is set up at
 * class load.
 */
package com.cyrotec.app.mass.promotion.viewItem;

// Sku click listener whose onClick is routed through the AspectJ click and interaction logging
final class SuggestSkuClickListener implements android.view.View.OnClickListener {
    /**
     * The item whose target_url a click opens; create builds a new listener for every bind.
     */
    private final SuggestSkuListViewItem item;

    private SuggestSkuClickListener(SuggestSkuListViewItem item) {
        this.item = item;
    }

    public static android.view.View.OnClickListener create(SuggestSkuListViewItem item) {
        return new SuggestSkuClickListener(item);
    }


    static final void onClickAction(SuggestSkuClickListener _this, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        SuggestSkuListViewItem.onSkuClick(_this.item, view);
    }

    static final void onClickInteraction(SuggestSkuClickListener _this, final android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        com.cyrotec.app.fetchers.api.EventHandler.aspectOf().onInteractionEvent(new com.cyrotec.app.mass.promotion.viewItem.SuggestSkuClickClosure1(new Object[]{_this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(final android.view.View view) {

        try {
            // The runtime join point pairs the static description with this listener as both this
            // and target and the clicked view as the argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);

            com.cyrotec.app.fetchers.api.EventHandler.aspectOf().logClick(new com.cyrotec.app.mass.promotion.viewItem.SuggestSkuClickClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (java.lang.Throwable throwable) {
            // Any Throwable from the advice chain, checked ones included, is rethrown unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("<Unknown>", SuggestSkuClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.promotion.viewItem.SuggestSkuListViewItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static {
        initJoinPoint();
    }


    /**
     * Always throws t; the unchecked cast lets a checked exception escape undeclared, and the
     * return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
