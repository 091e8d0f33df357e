// Stand-in for the LianLian pay SDK (com.yintong), which no registry serves: the callback the pay
// service calls when a payment ends. Works in-process only (no cross-process marshalling).
package com.yintong.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void payEnd(boolean result, String payBill) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
