/*
 * Runnable that, run against a GossipUserInfoView, shows its moreView only when the last laid-out
 * line of contentView ends in an ellipsis, and hides it otherwise.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GossipUserInfoView$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipUserInfoView userInfoView;

    GossipUserInfoView$1(GossipUserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    @Override
    public void run() {
        // A Robust patch may take over this call; when it reports support, the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14158, new Class[0], void.class).isSupported) {
            return;
        }
        // A null view or a text with no lines has no last line to inspect, so visibility stays as
        // it was.
        if (this.userInfoView.contentView != null && this.userInfoView.contentView.getLineCount() > 0) {
            int ellipsisCount = this.userInfoView.contentView.getLayout().getEllipsisCount(this.userInfoView.contentView.getLineCount() - 1);
            int offset = this.userInfoView.contentView.getLayout().getEllipsisCount(this.userInfoView.contentView.getLineCount() - 1);
            if (ellipsisCount > 0) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                this.userInfoView.moreView.setVisibility(0);
            } else {
                this.userInfoView.moreView.setVisibility(8);
            }
        }
    }
}
