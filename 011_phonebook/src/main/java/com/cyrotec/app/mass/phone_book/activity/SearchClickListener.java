/*
 * Handles taps on the title bar's search action by recording a click statistic and jumping to a
 * search page. onClick nests two AspectJ closures: the click-logging advice receives
 * DispatchClickClosure, whose run calls dispatchClickInteraction. That hands TrackClickClosure to
 * the interaction-event advice, whose run finally calls trackClickBody, so the real work happens
 * only once both advices proceed.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {

    /**
     * Static join-point description for onClick, built once when the class loads and shared by all
     * listeners.
     */
    private static JoinPoint.StaticPart clickPointcut = null;

    static {
        initPointcuts();
    }

    final NationalPhoneBookUserListActivity activity;
    /**
     * True when the page was opened with a non-empty query; it only selects which event label
     * trackClickBody records.
     */
    final boolean searchMode;

    private static void initPointcuts() {
        Factory factory = new Factory("NationalPhoneBookUserListActivity.java",
                SearchClickListener.class);
        clickPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity$1", "android.view.View", "v",
                "", "void"), 59);
    }

    SearchClickListener(NationalPhoneBookUserListActivity activity, boolean searchMode) {
        this.activity = activity;
        this.searchMode = searchMode;
    }

    static final void trackClickBody(SearchClickListener listener, View v, JoinPoint point) {
        // Records one of two labels chosen by searchMode, then navigates by a fixed page URI; the
        // view and join point are not used here.
        StatServiceUtil.trackEventV5("national_kehu", null, null, "click", listener.searchMode ? "national_kehu_go_search" : "result_go_search");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_customer");
    }

    // Runs trackClickBody inside the interaction-event aspect.
    static final void dispatchClickInteraction(SearchClickListener listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, v, point};
        handler.onInteractionEvent(new TrackClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    // Runs dispatchClickInteraction inside the click-logging aspect.
    @Override
    public void onClick(View v) {
        // Any throwable from the advice chain, checked or not, is rethrown through sneakyThrow,
        // because onClick cannot declare checked exceptions.
        try {
            JoinPoint point = Factory.makeJP(clickPointcut, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(new DispatchClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
