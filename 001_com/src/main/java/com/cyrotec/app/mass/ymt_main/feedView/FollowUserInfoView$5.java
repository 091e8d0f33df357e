package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that shows the "more" view only when the content text is truncated, judged by the
 * ellipsis count of its last laid-out line.
 */
public class FollowUserInfoView$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowUserInfoView followView;

    FollowUserInfoView$5(FollowUserInfoView followUserInfoView) {
        this.followView = followUserInfoView;
    }

    public void run() {
        boolean shouldShowMore = false;
        // getLineCount() is 0 until the TextView has a layout, so this check also keeps
        // getLayout() from being null below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14136, new Class[0], Void.TYPE).isSupported || this.followView.contentView == null || this.followView.contentView.getLineCount() <= 0) {
            return;
        }
        int lineCount = this.followView.contentView.getLineCount() - 1;
        int ellipsisCount = this.followView.contentView.getLayout().getEllipsisCount(lineCount);
        lineCount = this.followView.contentView.getLineCount() - 1;
        this.followView.contentView.getLayout().getEllipsisCount(lineCount);
        if (ellipsisCount > 0) {
            shouldShowMore = true;
        }
        if (shouldShowMore) {
            this.followView.moreView.setVisibility(View.VISIBLE);
        } else {
            this.followView.moreView.setVisibility(View.GONE);
        }
    }
}
