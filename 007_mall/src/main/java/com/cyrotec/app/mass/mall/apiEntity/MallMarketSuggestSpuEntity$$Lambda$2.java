/*
 * A Runnable holding the section entity and its RecyclerView; when run, it smoothly scrolls the
 * list to position product.size(), the first half of the scroll to the end and back that
 * onConfigView posts.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import androidx.recyclerview.widget.RecyclerView;

final class MallMarketSuggestSpuEntity$$Lambda$2 implements Runnable {
    private final MallMarketSuggestSpuEntity arg$1;
    private final RecyclerView arg$2;

    private MallMarketSuggestSpuEntity$$Lambda$2(MallMarketSuggestSpuEntity entity, RecyclerView recyclerView) {
        arg$1 = entity;
        arg$2 = recyclerView;
    }

    public static Runnable lambdaFactory$(MallMarketSuggestSpuEntity entity, RecyclerView recyclerView) {
        return new MallMarketSuggestSpuEntity$$Lambda$2(entity, recyclerView);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Reads product when it runs, not when it was posted.
        MallMarketSuggestSpuEntity._lambda$onConfigView$15(this.arg$1, this.arg$2);
    }
}
