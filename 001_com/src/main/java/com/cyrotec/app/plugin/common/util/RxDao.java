/*
 * Builds an instance of a given class through ImplFactory inside an Observable whose work runs on
 * the RxJava IO scheduler, so callers receive the instance asynchronously. The login variant first
 * checks whether a phone number is bound; if none is, it completes without emitting anything.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.util.ImplFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RxDao {

    /**
     * 在IO线程创建实例
     */
    public static <T> Observable<T> create(Class<T> clazz) {

        return Observable.just(clazz)
                .subscribeOn(Schedulers.io())
                .flatMap(clazz1 -> createInstance(clazz1));
    }

    /**
     * 登录后在IO线程创建实例
     */
    public static <T> Observable<T> createIfLogin(Class<T> clazz) {

        // subscribeOn covers the whole chain, so the bound-phone check and the instance creation
        // both run on an IO thread.
        return Observable.just(clazz)
                .filter((clazz1) -> isLoggedIn(clazz1))
                .subscribeOn(Schedulers.io())
                .flatMap(clazz1 -> createInstanceIfLoggedIn(clazz1));

    }

    private static Observable createInstance(Class clazz1) {

        return Observable.just(ImplFactory.create(clazz1));
    }

    private static Boolean isLoggedIn(Class clazz) {

        return PhoneNumberManager.getInstance().isPhoneNumberBound();
    }

    private static Observable createInstanceIfLoggedIn(Class clazz2) {

        return Observable.just(ImplFactory.create(clazz2));
    }
}
