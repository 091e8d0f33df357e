/*
 * Handles a click on one product item by passing it through two AspectJ advice layers before the
 * real work. onClick builds a join point and hands ProductItemClickClosure3 to
 * EventHandler.logClick. Running that closure calls onClickInteraction, which hands
 * ProductItemClickClosure1 to onInteractionEvent. Running that closure calls onClickAction, which
 * forwards to PromotionTabItem.ProductItem.onProductItemClick. Each step goes on only if the
 * EventHandler method runs the closure it received, and the static join point description is built
 * in the static initializer so it exists before any click.
 */
package com.cyrotec.app.mass.promotion.viewItem;

// Product item click listener whose onClick is routed through the AspectJ click and interaction logging
final class ProductItemClickListener implements android.view.View.OnClickListener {
    /**
     * The product item bound to this listener; create returns a new listener per call, so each
     * bound view carries its own item.
     */
    private final PromotionTabItem.ProductItem item;

    private ProductItemClickListener(PromotionTabItem.ProductItem item) {
        this.item = item;
    }

    public static android.view.View.OnClickListener create(PromotionTabItem.ProductItem item) {
        return new ProductItemClickListener(item);
    }


    static final void onClickAction(ProductItemClickListener _this, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The last step of the chain: only here does the click reach the item, which posts its
        // product name on the event bus.
        PromotionTabItem.ProductItem.onProductItemClick(_this.item, view);
    }

    static final void onClickInteraction(ProductItemClickListener _this, final android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
        com.cyrotec.app.fetchers.api.EventHandler.aspectOf().onInteractionEvent(new com.cyrotec.app.mass.promotion.viewItem.ProductItemClickClosure1(new Object[]{_this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(final android.view.View view) {

        try {
            // The runtime join point pairs the static description with this listener as both this
            // and target and the clicked view as the argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);

            com.cyrotec.app.fetchers.api.EventHandler.aspectOf().logClick(new com.cyrotec.app.mass.promotion.viewItem.ProductItemClickClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (java.lang.Throwable throwable) {
            // Any Throwable from the advice chain, checked ones included, is rethrown unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("<Unknown>", ProductItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.promotion.viewItem.PromotionTabItem$ProductItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static {
        // Runs once at class load, so clickJoinPoint is set before any instance can receive a
        // click.
        initJoinPoint();
    }


    /**
     * Always throws t; the unchecked cast to the inferred type lets a checked exception leave a
     * method that declares none, and the RuntimeException return type exists only so callers can
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
