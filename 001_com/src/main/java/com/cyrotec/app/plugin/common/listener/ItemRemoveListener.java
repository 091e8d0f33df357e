/*
 * Callback asking the listener to remove one supply list item.
 */
package com.cyrotec.app.plugin.common.listener;

import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public interface ItemRemoveListener {
	void itemRemove(SupplyItemInSupplyListEntity item);
}
