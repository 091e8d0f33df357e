/*
 * Wraps the callback-based API calls in RxJava 1 Observables bound to a page or a view. request()
 * turns one network call into an Observable, readCache() turns a cached byte entry into a parsed
 * response, and fetchOverCache merges the two. Every public pipeline subscribes on the io
 * scheduler, reports each item to the app's API monitor and then drops null items. The static
 * isUnitTest flag switches request() to synchronous calls, and sDomain caches the domain used to
 * rewrite cache URLs.
 */
package com.cyrotec.app.internet.api;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.ymtinternal.DataCacheManager;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.ParameterizedType;

import org.apache.http.Header;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class RxAPI {
    /**
     * Read each time request() builds an Observable. When true, requests run synchronously through
     * fetchSynchronized on the subscribing thread instead of through a callback.
     */
    public static boolean isUnitTest;
    /**
     * Filled from APIManager on the first readCache call that has an apiUrl and kept for the rest
     * of the process, so later domain changes are not seen here.
     */
    private static String sDomain;

    /**
     * 在 io 线程异步执行请求,返回非空的 response 数据给目标页面
     */
    public static <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request, IStagPage activity) {
        // The page request is only sent on subscribe, and subscribing twice sends it twice.
        // doOnNext runs before filter, so the monitor also counts null items.
        return request(request, "", activity).subscribeOn(Schedulers.io()).doOnNext(new Action1<T>() {
            @Override
            public void call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                BaseYMTApp.getInstance().getApiMonitor().onApiResponse();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean notNull = response != null;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return notNull;
            }
        });
    }

    /**
     * The cache read sits inside flatMap, so it runs on the io thread at subscribe time. A miss or
     * an unreadable entry completes with no items.
     */
    public static <T extends IAPIResponse> Observable<T> fetchCache(IAPIRequest<T> request) {

        return Observable.just(request).flatMap(new Func1<IAPIRequest<T>, Observable<T>>() {
            @Override
            public Observable<T> call(IAPIRequest<T> tiapiRequest) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Observable<T> observable = readCache(tiapiRequest);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return observable;
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new Action1<T>() {
            @Override
            public void call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                BaseYMTApp.getInstance().getApiMonitor().onApiResponse();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean notNull = response != null;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return notNull;
            }
        });
    }

    /**
     * Overloads without an apiUrl pass an empty string, which readCache treats as no URL rewrite.
     */
    public static <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, IStagPage stagPage) {
        return fetchOverCache(request, "", stagPage);
    }

    @SuppressWarnings("unchecked")
    private static <T extends IAPIResponse> Observable<T> readCache(IAPIRequest<T> tiapiRequest, String apiUrl) {
        String url = APIManager.getInstance().buildAbsoluteUrl(tiapiRequest);
        if (!TextUtils.isEmpty(apiUrl)) {
            if (sDomain == null) {
                sDomain = APIManager.getInstance().getDomain();
            }
            url = url.replaceAll("(http[s]?://" + sDomain + "/).*(\\?.*)", "$1" + apiUrl + "$2");
        }
        // An empty URL and a missing cache entry both end as an empty Observable, so callers get
        // no item rather than an error.
        if (TextUtils.isEmpty(url)) {
            return Observable.empty();
        }
        byte[] cachedData = DataCacheManager.getInstance().getCachedData(url);
        if (cachedData == null) {
            return Observable.empty();
        }
        // Takes the first type argument of the request's generic superclass; a request extending
        // Base<SupplyResponse> yields SupplyResponse. If the superclass is not parameterized, this
        // throws ClassCastException outside the try, and flatMap delivers that to the subscriber
        // as onError.
        Class<T> tClass = (Class<T>) ((ParameterizedType) tiapiRequest.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        try {
            // Decodes with the platform default charset, and T needs an accessible no-argument
            // constructor. Any failure while building or populating the object is logged and
            // becomes an empty result.
            String dataStr = new String(cachedData);
            T dummy = tClass.newInstance();
            dummy.populateUsingJSONObject(new JSONObject(dataStr));
            return Observable.just(dummy);
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/internet/api/RxAPI");
            throwable.printStackTrace();
        }
        return Observable.empty();
    }

    /**
     * Page variant: both branches use Observable.create, so nothing is sent until subscription,
     * and each subscription sends its own request.
     */
    private static <T extends IAPIResponse> Observable<T> request(final IAPIRequest<T> request, final String apiUrl, final IStagPage stagPage) {
        if (isUnitTest) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        subscriber.onNext(API.fetchSynchronizedInPageWithTag(request, apiUrl, stagPage));
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/internet/api/RxAPI$5");
                        // In debug mode the error is rethrown instead of being delivered through
                        // onError. sufRunMethod is called first so that it stays paired with
                        // preRunMethod.
                        if (BaseYMTApp.getInstance().isDebugMode()) {
                            NBSRunnableInstrumentation.sufRunMethod(this);
                            throw throwable;
                        }
                        subscriber.onError(throwable);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(final Subscriber<? super T> subscriber) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // Only a successful response with a non-null payload reaches
                    // completedResponse, since APICallback routes the rest to failedResponse.
                    // Success emits one item and then completes.
                    API.fetchInPageWithTag(request, apiUrl, new APICallback<T>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void completedResponse(IAPIRequest request, T response) {
                            try {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            } catch (Throwable throwable) {
                                LocalLog.log(throwable, "com/cyrotec/app/internet/api/RxAPI$6$1");
                                subscriber.onError(throwable);
                            }
                        }

                        @Override
                        public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                            super.failedResponse(httpStatusCode, errMsg, headers);
                            // The exception carries only errMsg, which is null when the failed
                            // response had no client error. The HTTP status code is not passed on.
                            YmtResponseFailException ymtResponseFailException = new YmtResponseFailException(errMsg);
                            subscriber.onError(ymtResponseFailException);
                        }
                    }, stagPage);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    public static <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, View view) {
        return fetchOverCache(request, "", view);
    }

    public static <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, final String apiUrl, IStagPage stagPage) {
        // Merges the cache read with the network request. merge subscribes the cache branch first,
        // and that branch emits synchronously, so a cached item arrives before the network one.
        // Both items pass through the monitor and the null filter. A network failure still ends
        // the stream with onError after any cached item.
        return Observable.merge(Observable.just(request).flatMap(new Func1<IAPIRequest<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(IAPIRequest<T> tiapiRequest) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Observable<T> observable = readCache(tiapiRequest, apiUrl);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return observable;
                    }
                }),
                request(request, apiUrl, stagPage)).subscribeOn(Schedulers.io()).doOnNext(new Action1<T>() {
            @Override
            public void call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                BaseYMTApp.getInstance().getApiMonitor().onApiResponse();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean notNull = response != null;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return notNull;
            }
        });
    }

    /**
     * In the non-test branch the request is sent when this method runs, not on subscribe. A
     * ReplaySubject replays, so a subscriber also sees a response that arrived before it
     * subscribed.
     */
    private static <T extends IAPIResponse> Observable<T> request(final IAPIRequest<T> request, final String apiUrl, final View view) {
        if (isUnitTest) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        subscriber.onNext(API.fetchSynchronizedInViewWithTag(request, apiUrl, view));
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/internet/api/RxAPI$7");
                        if (BaseYMTApp.getInstance().isDebugMode()) {
                            NBSRunnableInstrumentation.sufRunMethod(this);
                            throw throwable;
                        }
                        subscriber.onError(throwable);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            // Created before the request is sent so the callback always has a target.
            // completedResponse emits and completes it, and failedResponse errors it.
            final ReplaySubject<T> publishSubject = ReplaySubject.create();
            API.fetchInViewWithTag(request, apiUrl, new APICallback<T>() {
                @Override
                public void completedResponse(IAPIRequest request, T response) {
                    try {
                        publishSubject.onNext(response);
                        publishSubject.onCompleted();
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/internet/api/RxAPI$8");
                        publishSubject.onError(throwable);
                    }

                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    super.failedResponse(httpStatusCode, errMsg, headers);
                    // Looks up the request's registered entry by class name so its path can go
                    // into the message. For example, path supply/detail with errMsg timeout gives
                    // "supply/detail response unvaliable timeout". With no entry, the message is
                    // errMsg alone.
                    ApiEntity api = APIManager.getInstance().getApiMap().get(request.getClass().getName());
                    YmtResponseFailException ymtResponseFailException = null;
                    if (api != null) {
                        ymtResponseFailException = new YmtResponseFailException(api.getPath() + " response unvaliable " + errMsg);
                    } else {
                        ymtResponseFailException = new YmtResponseFailException(errMsg);
                    }

                    publishSubject.onError(ymtResponseFailException);
                }
            }, view);
            return publishSubject;
        }
    }

    public static <T extends IAPIResponse> Observable<T> fetch(IAPIRequest<T> request, View view) {
        // Calling this sends the view request at once, even if the result is never subscribed to.
        // subscribeOn(io) then only controls subscription to the replaying subject.
        return request(request, "", view).subscribeOn(Schedulers.io()).doOnNext(new Action1<T>() {
            @Override
            public void call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                BaseYMTApp.getInstance().getApiMonitor().onApiResponse();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean notNull = response != null;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return notNull;
            }
        });
    }

    public static <T extends IAPIResponse> Observable<T> fetchOverCache(IAPIRequest<T> request, final String apiUrl, View view) {
        // View variant of the merge: the network request is already sent when this method returns.
        // The cache branch is still subscribed first and emits first, and the replaying subject
        // delivers a response that arrived earlier.
        return Observable.merge(Observable.just(request).flatMap(new Func1<IAPIRequest<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(IAPIRequest<T> tiapiRequest) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Observable<T> observable = readCache(tiapiRequest, apiUrl);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return observable;
                    }
                }),
                request(request, apiUrl, view)).subscribeOn(Schedulers.io()).doOnNext(new Action1<T>() {
            @Override
            public void call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                BaseYMTApp.getInstance().getApiMonitor().onApiResponse();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T response) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean notNull = response != null;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return notNull;
            }
        });
    }

    /**
     * An empty apiUrl skips the URL rewrite, so the entry is looked up under the request's own
     * absolute URL.
     */
    private static <T extends IAPIResponse> Observable<T> readCache(IAPIRequest<T> tiapiRequest) {
        return readCache(tiapiRequest, "");
    }

    /**
     * Unchecked, so it is handed to onError directly, and its message is the only failure detail
     * subscribers receive.
     */
    public static class YmtResponseFailException extends RuntimeException {
        public YmtResponseFailException(String message) {
            super(message);
        }
    }
}
