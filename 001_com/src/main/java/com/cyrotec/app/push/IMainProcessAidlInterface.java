/*
 * Defines a one-call Binder contract, dispatch(topic, msgId), and the code that carries it between
 * processes. Stub.asInterface returns a binder created in this process as it is, and wraps any
 * other binder in Proxy. Proxy writes the descriptor token, the topic string and the id int into a
 * Parcel and calls transact. On the receiving side, Stub.onTransact checks the token, reads both
 * values back in the same order and calls the concrete dispatch. A process-wide fallback installed
 * through setDefaultImpl is used by Proxy when the receiver does not handle the call.
 */
package com.cyrotec.app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMainProcessAidlInterface extends IInterface {
    public static abstract class Stub extends Binder implements IMainProcessAidlInterface {
        /**
         * Identifies the contract on both ends: Proxy writes it as the interface token and
         * onTransact rejects data carrying a different token, so both processes must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.cyrotec.app.push.IMainProcessAidlInterface";
        static final int TRANSACTION_dispatch = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Stores the fallback in Proxy's static field, where every proxy shares it. Passing null
         * returns false and stores nothing; once a value is stored, any later call throws, even
         * with null.
         */
        public static boolean setDefaultImpl(IMainProcessAidlInterface sDefaultImpl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (sDefaultImpl == null) {
                return false;
            } else {
                Stub.Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            }
        }

        public static IMainProcessAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public static IMainProcessAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of some other interface type is treated like a remote binder and
            // wrapped as well.
            if (iin == null || !(iin instanceof IMainProcessAidlInterface)) {
                return new Stub.Proxy(obj);
            }
            return (IMainProcessAidlInterface) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_dispatch: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads topic, then msgId, mirroring the write order in Proxy.dispatch;
                    // changing the order on only one side would misread the parcel.
                    dispatch(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IMainProcessAidlInterface {
            public static IMainProcessAidlInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void dispatch(String topic, int msgId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(topic);
                    data.writeInt(msgId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dispatch, data, reply, 0);
                    // transact returns false when the receiver did not handle this code. Only
                    // then, and only with a fallback installed, the call is repeated on the
                    // fallback; otherwise readException rethrows any exception the remote side
                    // reported.
                    if (!_status && IMainProcessAidlInterface.Stub.getDefaultImpl() != null) {
                        IMainProcessAidlInterface.Stub.getDefaultImpl().dispatch(topic, msgId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    public void dispatch(String topic, int msgId) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, usable as the fallback given to
     * setDefaultImpl.
     */
    class Default implements IMainProcessAidlInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void dispatch(String topic, int msgId) throws RemoteException {

        }
    }
}
