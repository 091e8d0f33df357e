package com.cyrotec.app.telephony;

/**
 * Told about each call state change (TelephonyManager.CALL_STATE_*) while the notifier listens.
 */
public interface IPhoneCallStateCallback {
    void onCallStateChanged(int state);
}
