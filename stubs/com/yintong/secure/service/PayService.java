// Stand-in for the LianLian pay SDK (com.yintong), which no registry serves. There is no payment
// gateway: every payment ends unpaid, with a failure code and the reason, and the registered
// callbacks hear that it ended without success.
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PayService extends Service {
    /** Result code of a payment the stand-in cannot make. */
    public static final String RET_CODE_UNAVAILABLE = "9999";

    private final List<IRemoteServiceCallback> callbacks = new ArrayList<>();

    private final IPayService.Stub binder = new IPayService.Stub() {
        @Override
        public String pay(String params) throws RemoteException {
            JSONObject result = new JSONObject();
            try {
                result.put("ret_code", RET_CODE_UNAVAILABLE);
                result.put("ret_msg", "支付服务不可用");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            List<IRemoteServiceCallback> listeners;
            synchronized (callbacks) {
                listeners = new ArrayList<>(callbacks);
            }
            for (IRemoteServiceCallback callback : listeners) {
                callback.payEnd(false, "");
            }
            return result.toString();
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
            synchronized (callbacks) {
                if (callback != null && !callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
