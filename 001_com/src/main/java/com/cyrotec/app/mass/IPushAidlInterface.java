/*
 * Declares a cross-process interface of seven calls, bindHost, keepAlive, connectionCheck,
 * updateConnectInfo, send, close and connect, in the standard Android Binder form. Stub is
 * extended by the process that implements the calls; its onTransact maps each transaction code to
 * one method and reads arguments in the order Proxy writes them. Proxy serves the other process:
 * every method writes the interface token and its arguments, makes a blocking transact call and
 * rethrows any remote exception. asInterface returns the local Stub in the same process and a
 * Proxy otherwise.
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

public interface IPushAidlInterface extends IInterface {
    void bindHost(String host, int port) throws RemoteException;

    void keepAlive() throws RemoteException;

    void connectionCheck(String info) throws RemoteException;

    void updateConnectInfo(String info) throws RemoteException;

    void send(String info) throws RemoteException;

    void close() throws RemoteException;

    void connect() throws RemoteException;

    abstract class Stub extends Binder implements IPushAidlInterface {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String DESCRIPTOR = "com.cyrotec.app.mass.IPushAidlInterface";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position, 0 to 6; inserting or
         * reordering entries shifts later codes, so both processes must be built with the same
         * table.
         */
        static final int TRANSACTION_bindHost = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_keepAlive = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_connectionCheck = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_updateConnectInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static IPushAidlInterface asInterface(IBinder obj) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect,
                    true, 1242, new Class[]{IBinder.class},
                    IPushAidlInterface.class);
            if (result.isSupported) {
                return (IPushAidlInterface) result.result;
            }

            // A null binder gives null, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process hands back the Stub, so calls run directly on the
            // implementation in the caller's thread; one from another process is wrapped in a new
            // Proxy on each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPushAidlInterface))) {
                return ((IPushAidlInterface) iin);
            }
            return new IPushAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this,
                    changeQuickRedirect, false, 1243, new Class[]{int.class, Parcel.class,
                            Parcel.class, int.class}, boolean.class);
            if (result.isSupported) {
                return (boolean) result.result;
            }

            switch (code) {
                // Answers a query for the interface name with DESCRIPTOR, without checking a
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_bindHost: {
                    // enforceInterface throws SecurityException when the parcel's token is not
                    // DESCRIPTOR, so a parcel meant for another interface is refused.
                    data.enforceInterface(DESCRIPTOR);
                    // String first, then int, mirroring what Proxy.bindHost writes.
                    final String bindHost = data.readString();
                    final int bindPort = data.readInt();
                    this.bindHost(bindHost, bindPort);
                    // Marks success, so Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_keepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    // keepAlive, close and connect carry nothing after the token.
                    this.keepAlive();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_connectionCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    // connectionCheck and updateConnectInfo share this single-string layout and
                    // differ only by code.
                    final String connectInfo = data.readString();
                    this.connectionCheck(connectInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateConnectInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    final String connectInfo = data.readString();
                    this.updateConnectInfo(connectInfo);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    final String msg = data.readString();
                    // A null string written by Proxy reads back as null and is passed on
                    // unchanged.
                    this.send(msg);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.connect();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPushAidlInterface {
            /**
             * A hook separate from Stub's; only Proxy methods consult this one.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Binder of the other process; every call goes through its transact.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so asBinder gives the channel itself.
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void bindHost(String bindHost, int port) throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{bindHost, port}, this,
                        changeQuickRedirect, false, 1244, new Class[]{String.class, int.class},
                        void.class);
                if (result.isSupported) {
                    return;
                }

                // Parcels come from a pool and go back in the finally block, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bindHost);
                    data.writeInt(port);
                    // Flags 0 blocks the calling thread until the other process has finished
                    // bindHost.
                    this.remote.transact(Stub.TRANSACTION_bindHost, data, reply, 0);
                    // Rethrows here an exception the Stub side wrote into reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void keepAlive() throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                        changeQuickRedirect, false, 1245, new Class[]{}, void.class);
                if (result.isSupported) {
                    return;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the reply carries no value, just the exception
                    // status.
                    this.remote.transact(Stub.TRANSACTION_keepAlive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void connectionCheck(String info) throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this,
                        changeQuickRedirect, false, 1246, new Class[]{String.class}, void.class);
                if (result.isSupported) {
                    return;
                }

                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    // The code constant is reachable unqualified because Proxy is nested in Stub;
                    // it must match the onTransact case that reads one string.
                    this.remote.transact(TRANSACTION_connectionCheck, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateConnectInfo(String info) throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this,
                        changeQuickRedirect, false, 1247, new Class[]{String.class}, void.class);
                if (result.isSupported) {
                    return;
                }

                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    // Same layout as connectionCheck; only the code tells the two apart, so the
                    // codes must stay distinct.
                    this.remote.transact(TRANSACTION_updateConnectInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void send(String info) throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this,
                        changeQuickRedirect, false, 1248, new Class[]{String.class}, void.class);
                if (result.isSupported) {
                    return;
                }

                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    // The string is sent as given, with no check for null or empty.
                    this.remote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                        changeQuickRedirect, false, 1249, new Class[]{}, void.class);
                if (result.isSupported) {
                    return;
                }

                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Like keepAlive and connect, close sends only the token.
                    this.remote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect() throws RemoteException {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                        changeQuickRedirect, false, 1250, new Class[]{}, void.class);
                if (result.isSupported) {
                    return;
                }

                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_connect, data, reply, 0);
                    // Rethrows any exception the connect implementation reported through reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }


}
