/*
 * Turns a red-packet popup entry into a jump through PluginWorkHelper to an openRedEnvelops
 * action, carrying the packet amount and code as query parameters. Unlike the MainActivity-bound
 * strategies, it checks only the entry, its result and that the current activity is available.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class RedPacketPopupStrategy extends BasePopupStrategy {
	public static IPopupStrategy create() {
		return new RedPacketPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("红包弹窗");
		if(popupEntry == null){
			skipPopup();
			return;
		}

		if(popupEntry.popupResult == null){
			skipPopup();
			return;
		}

		if(!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())){
			skipPopup();
			return;
		}
		//弹出红包
		PopupResult popupResult = popupEntry. popupResult;

		int red_packet_amt = popupResult.red_packet_amt;
		String red_packet_code = popupResult.red_packet_code;
		// Only a positive amount routes anywhere. For zero or a negative amount the popup is
		// skipped.
		if(red_packet_amt > 0)
		{
			// Example: amount 5 and code "ab" end the action string with
			// subsidy_amt=5&subsidy_code=ab; a null code is concatenated as the text null.
			PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.ymt_main/openRedEnvelops?" +
					"dialog_type=1&page_name=首页&" +
					"subsidy_amt="+red_packet_amt+"&" +
					"subsidy_code="+red_packet_code);
		}
		else
		{
			skipPopup();
		}

	}
}
