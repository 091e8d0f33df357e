/*
 * Paired callbacks for one UserBusinessCircleEntity: onShieldFollow applies the shield and
 * onCancelShieldFollow undoes it.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;

/**
 * 屏蔽关注回调
 */
public interface OnShieldFollowLinstener {
	void onShieldFollow(UserBusinessCircleEntity entity);

	void onCancelShieldFollow(UserBusinessCircleEntity entity);

}
