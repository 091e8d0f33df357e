package com.cyrotec.app.plugin.common.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the Rx subscriptions it collects; detachView clears both.
 */
public class BasePresenter<View extends IView> implements IPresenter<View> {
    protected View mView;
    @Nullable
    private CompositeSubscription subscriptions;

    private void clearSubscriptions() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            // The field is reset to null because an unsubscribed CompositeSubscription
            // unsubscribes anything added later, so the next addDispose must build a new one.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    protected void addDispose(@NonNull Subscription sub) {
        // Created lazily on the first subscription.
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(sub);
    }

    @Override
    public void attachView(@NonNull View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        clearSubscriptions();
    }
}
