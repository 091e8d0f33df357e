/*
 * Callback that shows the block-follow popup at a screen location for an entity and a source.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;

public interface OnShowShieldFollowPopLinstener {

    void showShieldFollowPop(int[] locaiton, UserBusinessCircleEntity entity, String source);

}
