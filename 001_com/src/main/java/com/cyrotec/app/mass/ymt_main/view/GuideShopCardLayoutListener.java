/*
 * Watches layout passes for a guide shop card. The first time the card's top edge is above the
 * px_365 dimension on screen, it marks the entity as added and smooth-scrolls the card's recycler
 * view by its own height. One second later it removes itself from the recycler view's tree
 * observer. The delay runs on an io scheduler, and post hands the removal back to the view's
 * thread.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.SizeUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GuideShopCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final GuideShopCard card;

    final SupplyItemInSupplyListEntity entity;

    /**
     * Once set to true, nothing in this class sets it back to false.
     */
    private boolean scrolled;

    GuideShopCardLayoutListener(GuideShopCard guideShopCard, SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        this.card = guideShopCard;
        this.entity = supplyItemInSupplyListEntity;
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15651, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // After this call, coordinates[1] holds the card's top y on screen in pixels. For example,
        // a top at y = 200 passes the check if px_365 resolves to 365 pixels.
        int[] coordinates = new int[2];
        this.card.getLocationOnScreen(coordinates);
        // once the card is near the top of the screen, scroll the list once and stop listening a second later
        if (!this.scrolled && coordinates[1] < SizeUtil.px(R.dimen.px_365)) {
            this.scrolled = true;
            LogUtil.logDevOnly("scroller");
            this.entity.isAddView = true;
            // Scrolls down by one full visible height of the recycler view, slowing toward the end
            // because of the decelerate interpolator.
            this.card.recyclerView.smoothScrollBy(0, this.card.recyclerView.getHeight(), new DecelerateInterpolator());
            // The listener is removed only after one second. Layout passes within that second do
            // not start further scrolls.
            Observable.just("").delay(1, TimeUnit.SECONDS, Schedulers.io()).subscribe(s -> this.card.recyclerView.post(() -> removeLayoutListener(s)));
        }
    }

    private void removeLayoutListener(String s) {
        // A supported patch result skips the removal, so the listener stays registered.
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15652, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // removeOnGlobalLayoutListener exists from API 16. Older versions have only the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.card.recyclerView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            this.card.recyclerView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }
}
