/*
 * Fills a caller-supplied map with route keys and the fully qualified activity class names they
 * open, so a router can turn a short key into a screen to launch.
 */
package com.cyrotec.app.sdk.pay.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * 路由文件
 */

public class Ymt_Route_Creator_libymtpay implements IRouterCreator{

	@Override
	public void loadRouter(Map<String, String> map) {
		// Map.put replaces any value already stored under the same key, so each entry here
		// overrides an earlier one with that name.
		map.put("receive_bank_refresh","com.cyrotec.app.sdk.pay.activity.ReceiveBankRefreshActivity");
		// reset_psw and set_psw both resolve to the same activity class.
		map.put("reset_psw","com.cyrotec.app.sdk.pay.activity.PswInputTwiceActivity");
		map.put("set_psw","com.cyrotec.app.sdk.pay.activity.PswInputTwiceActivity");
		map.put("bank_account_list","com.cyrotec.app.sdk.pay.activity.ReceivingBankAccountListActivity");
		map.put("input_password","com.cyrotec.app.sdk.pay.activity.InputPswActivity");
		map.put("wallet_bank_add","com.cyrotec.app.sdk.pay.activity.ReceivingBankAccountAddActivity");
		map.put("ymt_bank_list","com.cyrotec.app.sdk.pay.activity.BuyerConfirmPaymentSelectionActivity");
		map.put("page_get_captcha","com.cyrotec.app.sdk.pay.activity.GetCaptchaActivity");
		map.put("choose_universial_bank","com.cyrotec.app.sdk.pay.activity.ChooseUniversalBankActivity");
	}
}
