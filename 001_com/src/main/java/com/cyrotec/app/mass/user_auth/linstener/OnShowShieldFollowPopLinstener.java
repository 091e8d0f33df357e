/*
 * Callback that passes an int array location and a UserBusinessCircleEntity to
 * showShieldFollowPop.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;

/**
 * 显示屏蔽关注弹窗
 */
public interface OnShowShieldFollowPopLinstener {

	void showShieldFollowPop(int []location,UserBusinessCircleEntity entity);
}
