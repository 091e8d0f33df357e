// Stand-in for the LianLian pay SDK (com.yintong), which no registry serves: the pay service's
// interface. Works in-process only (no cross-process marshalling).
package com.yintong.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {
    String pay(String params) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IPayService asInterface(IBinder binder) {
            return binder instanceof IPayService ? (IPayService) binder : null;
        }
    }
}
