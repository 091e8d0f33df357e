/*
 * Subscribes a FlutterPageFragment to sixteen RxEvents bus tags and returns all sixteen
 * subscriptions in one UnBinder. Each subscription asks the bus for an observable of one payload
 * class under one string tag. It picks a thread to deliver on, then calls the matching fragment
 * method with the payload. The fragment is reached only through a weak reference, so the bus
 * singleton's subscriptions do not keep it reachable. The caller ends every subscription at once
 * by calling unbind on the returned UnBinder.
 */
package com.cyrotec.app.mass.flutter;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FlutterPageFragment$$EventBinder implements IEventBinder<FlutterPageFragment> {
    @Override
    public UnBinder binding(FlutterPageFragment bindObject) {
        // Collects every Subscription added below. FlutterPageFragment stores the result in its
        // binder field in onCreate and calls unbind on it in onDestroy.
        final UnBinder unbinder = new UnBinder();
        // Weak reference, so a subscription held by the bus does not keep the fragment alive. Once
        // the fragment is collected, get() returns null and incoming events are dropped.
        final WeakReference<FlutterPageFragment> ref = new WeakReference<>(bindObject);
        // The payload is typed as Object and refreshVideoTab ignores it, so any value posted under
        // this tag triggers the refresh. observeOn(mainThread) queues delivery on the UI thread
        // even when the post came from a background thread.
        unbinder.add(RxEvents.getInstance().asObservable(Object.class, "refresh_video_data")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object e) {
                        // Checked on every event. An event that arrives after the fragment has
                        // been collected is dropped silently instead of failing.
                        if(ref.get() !=null){
                            ref.get().refreshVideoTab(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(MessageBusinessEntity.class, "sendMsgOnNetBusiness")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageBusinessEntity>() {
                    @Override
                    public void call(MessageBusinessEntity e) {
                        if(ref.get() !=null){
                            ref.get().sendMsgOnNetMessageList(e);
                        }
                    }
                }));
        // Schedulers.immediate() runs the handler on whatever thread posted the event.
        // onPaySuccResult and the other map handlers therefore move to the UI thread themselves
        // through runOnUiThread.
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().onPaySuccResult(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "webf_common_broadcast")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().onBroadCast(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Object.class, "main_tab_visible")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object e) {
                        if(ref.get() !=null){
                            ref.get().onMainTabVisible(e);
                        }
                    }
                }));
        // Also immediate, but login calls sendEventToFlutter without switching threads, so that
        // call happens on the posting thread.
        unbinder.add(RxEvents.getInstance().asObservable(String.class, "login")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String e) {
                        if(ref.get() !=null){
                            ref.get().login(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "native_to_weex_result")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().onNativeToWeexResult(e);
                        }
                    }
                }));
        // The three upload tags each have their own handler, but on the fragment side both the
        // status and the failure handlers forward to Flutter under the same tx_upload_status event
        // name.
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "tx_upload_status")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().videoState(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "tx_upload_succeed")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().handleSuccess(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "tx_upload_failed")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().handleFailed(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "sample_evaluate_success")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().onSampleCommentSuccResult(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, "save_picture_to_alumb")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map e) {
                        if(ref.get() !=null){
                            ref.get().onSavePictureToAlumb(e);
                        }
                    }
                }));
        // Raw ArrayList payload, so the element type is not checked here. onMarketAccountMsg
        // iterates it as YmtConversation records, so a list holding other element types fails
        // inside that loop.
        unbinder.add(RxEvents.getInstance().asObservable(ArrayList.class, "push_new_chat_dialogs")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList e) {
                        if(ref.get() !=null){
                            ref.get().onMarketAccountMsg(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Object.class, "market_account_set_top")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object e) {
                        if(ref.get() !=null){
                            ref.get().onMarketAccountSetTop(e);
                        }
                    }
                }));
        unbinder.add(RxEvents.getInstance().asObservable(Object.class, "market_account_set_mute")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object e) {
                        if(ref.get() !=null){
                            ref.get().onMarketAccountSetMute(e);
                        }
                    }
                }));
        // WeChat SDK responses are delivered on the main thread to onWechatResp, which stores them
        // in WXHelpUtil.
        unbinder.add(RxEvents.getInstance().asObservable(BaseResp.class, "onWechatResp")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp e) {
                        if(ref.get() !=null){
                            ref.get().onWechatResp(e);
                        }
                    }
                }));
        // The subscriptions are already active when this returns. Only calling unbind on this
        // object removes them from the bus.
        return unbinder;
    }
}
