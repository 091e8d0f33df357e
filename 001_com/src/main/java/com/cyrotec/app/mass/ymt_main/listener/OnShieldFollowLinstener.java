/*
 * Callbacks to block or unblock following for a business-circle entity.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;

public interface OnShieldFollowLinstener {

    void onShieldFollow(UserBusinessCircleEntity entity);

    void onCancelShieldFollow(UserBusinessCircleEntity entity);
}
