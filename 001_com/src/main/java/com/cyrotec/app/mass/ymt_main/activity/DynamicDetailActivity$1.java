/*
 * Touch listener on the detail scroll view that asks for the next page of comments once the user
 * drags to the bottom. It reads the activity's loadingComments and hasMoreComments flags, which
 * the comment-list callback in DynamicDetailActivity$5 resets.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicDetailActivity$1 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;

    DynamicDetailActivity$1(DynamicDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Class[] argTypes = new Class[]{View.class, MotionEvent.class};
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 12623, argTypes, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        //加载更多评论
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The bottom is reached when the content height is no more than the scroll offset plus
            // the viewport height. For example, content 2000, scrollY 1200 and height 800 give
            // 2000 <= 2000, so this matches.
            if (activity.scrollView.getChildAt(0).getMeasuredHeight() <= activity.scrollView.getScrollY() + activity.scrollView.getHeight()) {
                // Skipping while a load is in flight stops a burst of MOVE events from sending
                // duplicate requests.
                if (!activity.loadingComments && activity.hasMoreComments) {
                    DynamicDetailActivity.accessLoadComments(activity, false);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }

}
