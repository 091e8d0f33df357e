/*
 * Subscribes a WeexFragment to named events on the app's RxEvents bus and forwards each payload to
 * a matching fragment method. binding creates one subscription per event name, collects all of
 * them in a single UnBinder and returns it, so the caller can later drop every subscription at
 * once. The fragment is reached only through a WeakReference, so the subscriptions do not keep it
 * reachable, and an event that arrives after it is collected is dropped. Eight subscriptions
 * deliver on the Android main thread; the other nine use Schedulers.immediate and run on whatever
 * thread posted the event.
 */
package com.cyrotec.app.mass.weex.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements IEventBinder for WeexFragment; it holds no state of its own, and each binding call
 * builds a fresh set of subscriptions.
 */
public final class WeexFragment$$EventBinder implements IEventBinder<com.cyrotec.app.mass.weex.fragment.WeexFragment> {
    @Override
    public UnBinder binding(final com.cyrotec.app.mass.weex.fragment.WeexFragment host) {
        // Collects the Subscription returned by each subscribe call below; it is the only place
        // this method keeps them.
        UnBinder binder = new UnBinder();
        // Raw WeakReference, so each use needs a cast back to WeexFragment; the anonymous
        // callbacks capture only this reference and never host itself.
        final WeakReference weakFragment = new WeakReference(host);
        // WeChat SDK responses posted as onWechatResp are delivered on the Android main thread to
        // the fragment's handler of the same name.
        binder.add(RxEvents.getInstance().asObservable(com.tencent.mm.opensdk.modelbase.BaseResp.class,"onWechatResp")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.tencent.mm.opensdk.modelbase.BaseResp>() {
                    @Override
                    public void call(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        // Every callback brackets its work with these pre and suf calls for the
                        // instrumentation agent, whether or not the fragment is still alive.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // get() returns null once the fragment has been collected; the event is
                        // then ignored, not queued or replayed later.
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onWechatResp(resp);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Schedulers.immediate adds no thread hop: onPaySuccResult runs synchronously on the
        // thread that posted the payment event, which need not be the main thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"pay_succ_notify_weex")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map resp) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onPaySuccResult(resp);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Like the other Map events observed on immediate, onOpenSupplyByType runs on the posting
        // thread, so it cannot count on main-thread access.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"open_supply_by_type")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onOpenSupplyByType(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // sample_evaluate_success is handled by onSampleCommentSuccResult; the event and handler
        // names differ, so trace this one by its event string.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"sample_evaluate_success")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onSampleCommentSuccResult(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The wechat_authorize Map, unlike onWechatResp's BaseResp, is handled on the posting
        // thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"wechat_authorize")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map resp) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onWechatAuthorize(resp);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // native_to_weex_result Maps reach onNativeToWeexResult on the posting thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"native_to_weex_result")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onNativeToWeexResult(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // purchase_notify_weex and pay_succ_notify_weex are separate events with separate
        // handlers, both run on the posting thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"purchase_notify_weex")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map resp) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onPurchaseNotify(resp);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // notify_weex_square goes to notifySquarePage, again on the posting thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"notify_weex_square")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).notifySquarePage(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Video update notices switch to the main thread before onVideoUpdateNotify runs.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"notify_weex_video_update")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onVideoUpdateNotify(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The only subscription whose payload is the media uploader's State object rather than a
        // Map, list or Object; delivered on the main thread.
        binder.add(RxEvents.getInstance().asObservable(com.cyrotec.app.sdk.media.improve.uploader.entry.State.class,"notify_upload_state")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.cyrotec.app.sdk.media.improve.uploader.entry.State>() {
                    @Override
                    public void call(com.cyrotec.app.sdk.media.improve.uploader.entry.State data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onUploadStateNotify(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The only subscription made through asObservableSticky instead of asObservable;
        // onAiVideoNotify runs on the main thread.
        binder.add(RxEvents.getInstance().asObservableSticky(java.util.Map.class,"notify_ai_video")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onAiVideoNotify(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Customer source page notices run onCustomerSourcePage on the posting thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"notify_weex_customer_source_page")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onCustomerSourcePage(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Order list updates run onOrderListUpdate on the posting thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"notify_weex_order_list_update")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map resp) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onOrderListUpdate(resp);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // An ArrayList of updated configs goes to onConfigUpdate on the main thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.ArrayList.class,"weex_config_updated")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<java.util.ArrayList>() {
                    @Override
                    public void call(java.util.ArrayList configs) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onConfigUpdate(configs);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The payload type is Object, so any value posted under mini_program_cancel is passed on
        // without a type check.
        binder.add(RxEvents.getInstance().asObservable(java.lang.Object.class,"mini_program_cancel")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onMiniProgramCancel(obj);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // New chat messages arrive as a raw ArrayList; the element type is not checked here.
        binder.add(RxEvents.getInstance().asObservable(java.util.ArrayList.class,"push_new_chat_msgs")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<java.util.ArrayList>() {
                    @Override
                    public void call(java.util.ArrayList data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onNewChatMsgs(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The last binding: weex_rx_event Maps go to onWeexRxEvent on the main thread.
        binder.add(RxEvents.getInstance().asObservable(java.util.Map.class,"weex_rx_event")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<java.util.Map>() {
                    @Override
                    public void call(java.util.Map data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if(weakFragment.get() != null){
                            ((com.cyrotec.app.mass.weex.fragment.WeexFragment)weakFragment.get()).onWeexRxEvent(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // This method never unsubscribes; releasing the subscriptions is left to whoever holds the
        // returned UnBinder.
        return binder;
    }
}
