/*
 * Defines one cross-process call, processCustomMessage(String, int), in the standard Android
 * Binder form. Stub is the receiving side: an implementation extends it, and onTransact unpacks
 * each incoming parcel and calls that implementation. Proxy is the sending side: it packs the
 * arguments, sends them over the remote binder and rethrows any exception reported back.
 * asInterface picks between the two for a given binder, and each method first lets the patch hook
 * in changeQuickRedirect supply its result.
 */
package com.cyrotec.app.mass;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 需要处理两个进程间的通信
 */

public interface IMainProcessAidlInterface extends IInterface {

    void processCustomMessage(String clzZZ, int fieldTag) throws RemoteException;

    abstract class Stub extends Binder implements IMainProcessAidlInterface {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String DESCRIPTOR = "com.cyrotec.app.mass.IMainProcessAidlInterface";

        /**
         * Codes start at FIRST_CALL_TRANSACTION; both processes must use the same code for this
         * method.
         */
        static final int TRANSACTION_processCustomMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMainProcessAidlInterface asInterface(IBinder obj) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect,
                    true, 1239, new Class[]{IBinder.class},
                    IMainProcessAidlInterface.class);
            if (result.isSupported) {
                return (IMainProcessAidlInterface) result.result;
            }

            if ((obj == null)) {
                return null;
            }
            // In the owning process the binder hands back the Stub itself, so calls run directly
            // with no parceling; otherwise a new Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMainProcessAidlInterface))) {
                return ((IMainProcessAidlInterface) iin);
            }
            return new IMainProcessAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this,
                    changeQuickRedirect, false, 1240, new Class[]{int.class, Parcel.class,
                            Parcel.class, int.class}, boolean.class);
            if (result.isSupported) {
                return (boolean) result.result;
            }

            switch (code) {
                // Answers a query for the interface name with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_processCustomMessage: {
                    // Checks the token Proxy wrote first; the string is read before the int,
                    // matching the order Proxy writes them.
                    data.enforceInterface(DESCRIPTOR);
                    final String clzzName = data.readString();
                    final int fieldTag = data.readInt();
                    this.processCustomMessage(clzzName, fieldTag);
                    reply.writeNoException();
                    return true;
                }

            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMainProcessAidlInterface {

            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public
            String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void processCustomMessage(String clzzName, int field) throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{clzzName, field}, this,
                        changeQuickRedirect, false, 1241, new Class[]{String.class, int.class},
                        void.class);
                if (result.isSupported) {
                    return;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clzzName);
                    data.writeInt(field);
                    // Flags 0 makes the call synchronous, so it waits until the other process has
                    // run the method and filled reply.
                    this.remote.transact(Stub.TRANSACTION_processCustomMessage, data, reply, 0);
                    // Rethrows an exception the other side wrote into reply; the finally block
                    // still recycles both parcels.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
