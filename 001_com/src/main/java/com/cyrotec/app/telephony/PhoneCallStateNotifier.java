/*
 * Relays call-state changes from the telephony wrapper to registered callbacks. startListening
 * registers this listener for call-state events and stopListening unregisters it. The listening
 * flag makes both calls idempotent and also gates dispatch, so callbacks hear nothing before
 * startListening or after stopListening. Callbacks receive only the state value, not the incoming
 * number.
 */
package com.cyrotec.app.telephony;

import android.telephony.PhoneStateListener;

import java.util.ArrayList;

public class PhoneCallStateNotifier extends PhoneStateListener {
    private ArrayList<IPhoneCallStateCallback> callbacks;
    private SKTelephonyManager telephonyManager;
    private boolean listening = false;

    public PhoneCallStateNotifier(SKTelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
        this.callbacks = new ArrayList<IPhoneCallStateCallback>();
    }

    /**
     * Returns -1 when no wrapper was supplied.
     */
    public int GetCallState() {
        if (telephonyManager != null)
            return this.telephonyManager.getCallState();
        return -1;
    }

    public boolean isListening() {
        return listening;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (!this.listening || this.callbacks == null) {
            return;
        }
        for (IPhoneCallStateCallback c : callbacks
                ) {
            c.onCallStateChanged(state);
        }
    }

    public void addCallback(IPhoneCallStateCallback callback) {
        if (callback == null)
            return;
        // Duplicates are kept, so a callback added twice is notified twice per change;
        // removeCallback drops one occurrence.
        this.callbacks.add(callback);
    }

    public void startListening() {
        if (this.listening) {
            return;
        }

        if (telephonyManager != null)
            telephonyManager.listen(this, LISTEN_CALL_STATE);

        // Set even when the wrapper is null, so dispatch is enabled although nothing was
        // registered.
        this.listening = true;
    }

    public void stopListening() {
        if (!this.listening) {
            return;
        }
        if (telephonyManager != null)
            telephonyManager.listen(this, LISTEN_NONE);
        this.listening = false;
    }

    public void removeCallback(IPhoneCallStateCallback callback) {
        if (callback == null)
            return;
        this.callbacks.remove(callback);
    }
}
