/*
 * Callback that receives the position of a tapped item.
 */
package com.cyrotec.app.sdk.pay.interfaces;

public interface HuabeiClickListener {
    void onItemClick(int pos);
}
