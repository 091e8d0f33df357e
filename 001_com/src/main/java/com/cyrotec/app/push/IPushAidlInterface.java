/*
 * Defines eleven void commands taking strings, ints or a boolean, plus the Binder plumbing that
 * carries each of them to another process. Stub.asInterface returns the local implementation in
 * the same process and a Proxy otherwise. Each Proxy method writes the descriptor token and its
 * arguments into a Parcel and sends it under a fixed transaction code. Stub.onTransact matches
 * that code, checks the token, reads the arguments in the same order and calls the concrete
 * method. Nothing is returned; only an exception raised by the implementation travels back in the
 * reply and is rethrown to the caller.
 */
package com.cyrotec.app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushAidlInterface extends IInterface {

    /**
     * Every method below has a TRANSACTION_ constant in Stub, and those constants, not the order
     * of these declarations, decide the number each call is sent under.
     */
    void send(String msg) throws RemoteException;

    void openChannel(String appToken, int pushChannelType) throws RemoteException;

    void close() throws RemoteException;

    void ping() throws RemoteException;

    void connect() throws RemoteException;

    void setStatus(int status) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setAlias(String name, String value) throws RemoteException;

    void subscribe(String topic) throws RemoteException;

    void unsubscribe(String topic) throws RemoteException;

    void setPeriod(int period) throws RemoteException;

    public static abstract class Stub extends Binder implements IPushAidlInterface {

        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact; with a different string on the sending side, the receiver throws
         * SecurityException instead of running the method.
         */
        private static final String DESCRIPTOR = "com.cyrotec.app.push.IPushAidlInterface";

        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 for openChannel to + 10 for setAlias. Both
         * processes must share this numbering, since a shifted code would run a different method,
         * or fall through to Binder.onTransact if nothing matches it.
         */
        static final int TRANSACTION_openChannel = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_ping = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unsubscribe = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setPeriod = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setStatus = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setAlias = (IBinder.FIRST_CALL_TRANSACTION + 10);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Keeps one process-wide fallback in Proxy.sDefaultImpl, shared by every proxy. Null is
         * refused with false and nothing is stored; once a value is stored, any further call
         * throws IllegalStateException, whatever the argument.
         */
        public static boolean setDefaultImpl(IPushAidlInterface sDefaultImpl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (sDefaultImpl == null) {
                return false;
            } else {
                Stub.Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            }
        }

        public static IPushAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * 同进程返回本地实现，跨进程返回 Proxy
         */
        public static IPushAidlInterface asInterface(IBinder binder) {
            if (null == binder) return null;

            // queryLocalInterface finds an object only when the binder was created in this process
            // under this descriptor; the instanceof check sends any other local type down the
            // Proxy path as well.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IPushAidlInterface) {
                return (IPushAidlInterface) iface;
            } else {
                return new Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case below first verifies the token, then reads arguments in exactly the order
            // the matching Proxy method wrote them, calls the implementation, and writes a
            // no-exception header so that the caller's readException returns normally.
            switch (code) {

                case TRANSACTION_openChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the appToken string first, then the channel type int, the same order
                    // Proxy.openChannel writes them.
                    String appToken = data.readString();
                    int pushChannelType = data.readInt();
                    openChannel(appToken, pushChannelType);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_ping: {
                    data.enforceInterface(DESCRIPTOR);
                    // ping, close and connect carry nothing beyond the token.
                    ping();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_subscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    // subscribe and unsubscribe each read one topic string, which is null if the
                    // sender wrote null.
                    String topic = data.readString();
                    subscribe(topic);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_unsubscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String topic = data.readString();
                    unsubscribe(topic);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single string, as written by Proxy.send.
                    String msg = data.readString();
                    send(msg);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    close();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    connect();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setPeriod: {
                    data.enforceInterface(DESCRIPTOR);
                    // setPeriod and setStatus each read one int and pass it on unchanged.
                    int period = data.readInt();
                    setPeriod(period);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    setStatus(status);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: Proxy writes 1 or 0, and any non-zero value reads
                    // as true here, so 2 would also count as enabled.
                    boolean enabled = 0 != data.readInt();
                    setEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    // name is read before value, matching the write order in Proxy.setAlias.
                    String name = data.readString();
                    String value = data.readString();
                    setAlias(name, value);
                    reply.writeNoException();
                    return true;
                }

                // Answers the framework's descriptor query with DESCRIPTOR and reads no arguments.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

            }
            // Reached for any code not matched above; Binder.onTransact handles its own system
            // codes and returns false for the rest, which Proxy treats as an unhandled call.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * 代理人
         */
        private static class Proxy implements IPushAidlInterface {
            /**
             * Static, so a fallback installed through Stub.setDefaultImpl applies to every proxy
             * in the process.
             */
            public static IPushAidlInterface sDefaultImpl;
            /**
             * The binder that every transact call goes through; set once in the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder rather than this wrapper, so comparisons and further
                // parceling use the underlying object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void openChannel(String appToken, int pushChannelType) throws RemoteException {
                // Every proxy method has the same shape: it takes two pooled Parcels, writes the
                // token and arguments, and calls transact with flags 0, so the call blocks until
                // the remote method returns. Both parcels are then released in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appToken);
                    data.writeInt(pushChannelType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_openChannel, data, reply, 0);
                    // transact returns false when the receiving Stub did not recognise the code.
                    // Only in that case, and only if a fallback was installed, the same call runs
                    // on the fallback with the original arguments.
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().openChannel(appToken, pushChannelType);
                    } else {
                        // Rethrows any exception the remote implementation wrote into the reply;
                        // on success it only consumes the no-exception header.
                        reply.readException();
                    }
                } finally {
                    // Released in the reverse order of obtaining; neither parcel may be touched
                    // after this point.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void subscribe(String topic) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The payload is the token plus one topic string, read back by the
                    // TRANSACTION_subscribe case.
                    data.writeString(topic);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_subscribe, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().subscribe(topic);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsubscribe(String topic) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(topic);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unsubscribe, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().unsubscribe(topic);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int travels unchanged; its meaning is left to the receiving
                    // implementation.
                    data.writeInt(status);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setStatus, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().setStatus(status);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPeriod(int period) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as setStatus: the token followed by one int.
                    data.writeInt(period);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPeriod, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().setPeriod(period);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void ping() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments, so the parcel holds only the interface token.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_ping, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().ping();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void send(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString also accepts null, which readString on the other side returns as
                    // null.
                    data.writeString(msg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_send, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().send(msg);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_close, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().close();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_connect, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().connect();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes true as 1 and false as 0 for the int-based read in onTransact.
                    data.writeInt(enabled ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setEnabled, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().setEnabled(enabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAlias(String name, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Order matters: name is written first and read first.
                    data.writeString(name);
                    data.writeString(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setAlias, data, reply, 0);
                    if (!_status && IPushAidlInterface.Stub.getDefaultImpl() != null) {
                        IPushAidlInterface.Stub.getDefaultImpl().setAlias(name, value);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implements every command as a no-op and returns null from asBinder, so it can serve as a
     * setDefaultImpl fallback with no real binder behind it.
     */
    class Default implements IPushAidlInterface {

        @Override
        public void send(String msg) throws RemoteException {

        }

        @Override
        public void subscribe(String topic) throws RemoteException {

        }

        @Override
        public void ping() throws RemoteException {

        }

        @Override
        public void openChannel(String appToken, int pushChannelType) throws RemoteException {

        }

        @Override
        public void setStatus(int status) throws RemoteException {

        }

        @Override
        public void setEnabled(boolean enabled) throws RemoteException {

        }

        @Override
        public void setAlias(String name, String value) throws RemoteException {

        }

        @Override
        public void unsubscribe(String topic) throws RemoteException {

        }

        @Override
        public void setPeriod(int period) throws RemoteException {

        }

        @Override
        public void close() throws RemoteException {

        }

        @Override
        public void connect() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
