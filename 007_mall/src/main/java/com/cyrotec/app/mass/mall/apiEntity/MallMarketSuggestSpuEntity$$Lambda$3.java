/*
 * A Runnable holding only the RecyclerView; when run, it smoothly scrolls the list back to
 * position 0, the second half of the scroll effect posted 1000 ms after setup.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import androidx.recyclerview.widget.RecyclerView;

final class MallMarketSuggestSpuEntity$$Lambda$3 implements Runnable {
    private final RecyclerView arg$1;

    private MallMarketSuggestSpuEntity$$Lambda$3(RecyclerView recyclerView) {
        arg$1 = recyclerView;
    }

    public static Runnable lambdaFactory$(RecyclerView recyclerView) {
        return new MallMarketSuggestSpuEntity$$Lambda$3(recyclerView);
    }

    @Override // java.lang.Runnable
    public void run() {
        MallMarketSuggestSpuEntity._lambda$onConfigView$16(this.arg$1);
    }
}
