/*
 * Observes a network request that emits YmtResponse values, casting each value delivered to onNext
 * and passing it to onResponse.
 */
package com.cyrotec.app.mass.user.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.YmtResponse;

import rx.Observer;

public class CustomerNotificationPresenter$2 implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CustomerNotificationPresenter presenter;

    CustomerNotificationPresenter$2(CustomerNotificationPresenter presenter) {
        this.presenter = presenter;
    }

    public void onCompleted() {
    }

    public void onNext(Object response) {
        // Any emitted value that is not a YmtResponse makes this cast throw ClassCastException.
        onResponse((YmtResponse) response);
    }

    public void onResponse(YmtResponse response) {
    }

    public void onError(Throwable error){}
}
