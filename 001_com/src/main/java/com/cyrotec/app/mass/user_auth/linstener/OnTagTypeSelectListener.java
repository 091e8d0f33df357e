/*
 * Callback that hands the chosen YmtTagEntity to the implementer of onTagTypeSelect.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.plugin.common.entity.YmtTagEntity;

public interface OnTagTypeSelectListener {

	void onTagTypeSelect(YmtTagEntity ymtTagEntity);
}
