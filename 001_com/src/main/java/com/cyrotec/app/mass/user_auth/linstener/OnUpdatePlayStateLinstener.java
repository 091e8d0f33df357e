/*
 * Callback that reports a FarmLessonEntity with an action string, a current value and a position.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.mass.user_auth.apiEntity.FarmLessonEntity;

public interface OnUpdatePlayStateLinstener {

	void updatePlayState(FarmLessonEntity farmLessonEntity, String action, int current, int position);
}
