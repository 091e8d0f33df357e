/*
 * Reuses BaseCardItemProvider's binding and supplies only the item_msg_card_factory layout and two
 * child click ids.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import com.cyrotec.app.sdk.chat.user.R;

public class CardItemProvider extends BaseCardItemProvider {

	@Override
	public int getLayoutId() {
		return R.layout.item_msg_card_factory;
	}

	@Override
	public int[] getChildClickViewIds() {
		return new int[]{1007, 2007};
	}
}
