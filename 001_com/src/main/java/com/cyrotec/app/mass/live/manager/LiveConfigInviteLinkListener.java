/*
 * Click handler for a link invitation that forwards the customer id and lianmai id, both fixed at
 * construction, to LiveManager.inviteLink.
 */
package com.cyrotec.app.mass.live.manager;

import android.view.View;

/**
 * 邀请连麦
 */
public final class LiveConfigInviteLinkListener implements View.OnClickListener {
    final long customerId;
    final long lianmaiId;

    LiveConfigInviteLinkListener(long customerId, long lianmaiId) {
        this.customerId = customerId;
        this.lianmaiId = lianmaiId;
    }

    @Override
    public void onClick(View v) {
        LiveManager.inviteLink(this.customerId, this.lianmaiId);
    }
}
