package com.cyrotec.app.plugin.common.interfaces;

import android.content.Context;

/**
 * Keeps the numbers of the current call and tells the server of a call made from a screen.
 */
public interface ICallTransferManager {
    String getIncomingCallNumber();

    void setIncomingCallNumber(String incomingCallNumber);

    String getDialingNumber();

    void setDialingNumber(String dialingNumber);

    void notifyServer(Context context, String source, String relatedId, long to_customer_id);
}
