/*
 * Connects a NewFarmerGroupFragment to three tagged event streams from the RxEvents bus: a String
 * on the show-comment tag, a String on the dismiss-loading tag and a Map on the focus-callback
 * tag. Each subscription runs on the publishing thread and hands the payload to the matching
 * fragment method. The fragment is reached only through a weak reference, so a delivery after it
 * has been collected does nothing. The returned UnBinder collects all three subscriptions so the
 * owner can cancel them together.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class NewFarmerGroupFragment$$EventBinder implements IEventBinder<NewFarmerGroupFragment> {
    @Override
    public UnBinder binding(NewFarmerGroupFragment sub) {
        final UnBinder unBinder = new UnBinder();
        final WeakReference<NewFarmerGroupFragment> subRef = new WeakReference<>(sub);

        // The tag literal matches NewFarmerGroupFragment.ACTION_SHOW_COMMENT. The fragment acts
        // only when the payload equals its host activity's simple class name.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "action_show_comment_nerfarmer").observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            public void call(String className) {


                NewFarmerGroupFragment fragment = subRef.get();
                if (fragment != null) {
                    fragment.onShowCommentAction(className);
                    return;
                }
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "action_dismiss_loading").observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            public void call(String value) {


                NewFarmerGroupFragment fragment = subRef.get();
                if (fragment != null) {
                    fragment.onDismissLoading(value);
                    return;
                }
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(Map.class, "add_focus_callback").observeOn(Schedulers.immediate()).subscribe(new Action1<Map>() {
            public void call(Map map) {


                NewFarmerGroupFragment fragment = subRef.get();
                if (fragment != null) {
                    fragment.onAddFocusCallback(map);
                    return;
                }
            }
        }));
        return unBinder;
    }
}
