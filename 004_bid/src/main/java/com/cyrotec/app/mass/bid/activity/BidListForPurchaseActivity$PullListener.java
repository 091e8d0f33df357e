/*
 * Pull-to-refresh listener for the bid list. The pulling and ready-to-refresh callbacks only log.
 * onRefreshing wraps the refresh in a join point and a closure and hands them to the event
 * handler's page-event hook. When that closure runs, onRefreshingBody resets paging and reloads
 * the first page. The static join point description is built once, when the class loads.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidListForPurchaseActivity$PullListener implements SwipeRefreshLayoutWithHeaderView.OnPullListener {

        BidListForPurchaseActivity$PullListener(final BidListForPurchaseActivity activity) {
            this.activity = activity;
        }

        public void onPulling(View headView) {
            LogUtil.wmx("onPulling");
        }

        public void onCanRefreshing(View headView) {
            LogUtil.wmx("onCanRefreshing");
        }

        // onRefreshing 的实际逻辑，由页面事件切面调用
        static final void onRefreshingBody(BidListForPurchaseActivity$PullListener listener, View headView, JoinPoint point) {
            LogUtil.wmx("onRefreshing");
            // Offset 0 makes fetchBids show the progress dialog and makes the callback clear the
            // existing list; if a load is already running, fetchBids drops this refresh.
            listener.activity.offset = 0;
            listener.activity.pageSize = 10;
            listener.activity.fetchBids(listener.activity.offset, listener.activity.pageSize, listener.activity.purchaseId, listener.activity.orderBy);
        }

        @Override
        public void onRefreshing(View headView) {
            // onRefreshingPart is set by initStaticParts in the static initializer, so it exists
            // before any refresh can happen.
            JoinPoint point = Factory.makeJP(onRefreshingPart, this, this, headView);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, headView, point};
            handler.onPageEvent(new BidListForPurchaseActivity$PullListener$OnRefreshingClosure(args).linkClosureAndJoinPoint(69648));
        }

        final BidListForPurchaseActivity activity;
        private static org.aspectj.lang.JoinPoint.StaticPart onRefreshingPart;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("BidListForPurchaseActivity.java", BidListForPurchaseActivity$PullListener.class);
            onRefreshingPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefreshing", "com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$1", "android.view.View", "headView", "", "void"), 86);
        }

}
