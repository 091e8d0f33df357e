/*
 * Null-tolerant wrapper over the platform TelephonyManager: without one, getCallState returns -1
 * and listen does nothing.
 */
package com.cyrotec.app.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SKTelephonyManager {

    private TelephonyManager telephonyManager;

    public SKTelephonyManager(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public int getCallState() {
        if (telephonyManager != null)
            return this.telephonyManager.getCallState();
        return -1;
    }

    /**
     * Events is a PhoneStateListener bitmask, for example LISTEN_CALL_STATE to subscribe or
     * LISTEN_NONE to unsubscribe.
     */
    public void listen(PhoneStateListener listener, int events) {
        if (telephonyManager != null)
            this.telephonyManager.listen(listener,events);
    }
}
