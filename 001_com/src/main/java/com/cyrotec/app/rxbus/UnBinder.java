package com.cyrotec.app.rxbus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The subscriptions one binding made; unbind() ends them all.
 */
public class UnBinder {
    private final List<Subscription> subscriptions = new ArrayList<>();
    private boolean unbound;

    public synchronized void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (unbound) {
            subscription.unsubscribe();
        } else {
            subscriptions.add(subscription);
        }
    }

    public synchronized void unbind() {
        unbound = true;
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    public synchronized boolean isUnbind() {
        return unbound;
    }
}
