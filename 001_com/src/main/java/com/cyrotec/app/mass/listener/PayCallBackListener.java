/*
 * Callback that receives a payment's return code, message and result entity.
 */
package com.cyrotec.app.mass.listener;

import com.cyrotec.app.mass.apiEntityV5.YMTPayResultEntity;

public interface PayCallBackListener {
	void payCallBack(int retCode, String retMsg, YMTPayResultEntity ymtPayResultEntity);
}
