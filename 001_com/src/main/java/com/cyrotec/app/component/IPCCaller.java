/*
 * Defines a two-call cross-process interface that runs a named component either with a method name
 * and parameter map or with an Intent, each returning an IPCResult or null. On the client side,
 * Stub.Proxy writes the interface token and arguments into a Parcel, sends it with transact, and
 * reads back an exception header followed by a 1 and the result, or a 0 for null. On the serving
 * side, Stub.onTransact reads the arguments in the same order, calls the concrete implementation
 * and writes the reply in that layout. asInterface picks between a direct in-process call and a
 * Proxy, and a static default implementation can take over calls the remote side does not handle.
 */
package com.cyrotec.app.component;

import android.os.RemoteException;

import java.util.Map;

public interface IPCCaller extends android.os.IInterface {
    /**
     * Default implementation for IPCCaller.
     */
    class Default implements IPCCaller {
        /**
         * Default returns null from every method, asBinder included, so it carries no Binder of
         * its own.
         */
        @Override
        public com.cyrotec.app.component.ipc.IPCResult invokeWithParams(String componentName, String method, Map params) throws RemoteException {
            return null;
        }

        @Override
        public com.cyrotec.app.component.ipc.IPCResult invokeWithIntent(String componentName, android.content.Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IPCCaller {
        /**
         * Token that both sides must agree on: Proxy writes it first in every request, onTransact
         * checks it, and it is the key that asInterface looks up.
         */
        private static final java.lang.String DESCRIPTOR = "com.cyrotec.app.component.IPCCaller";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPCCaller interface,
         * generating a proxy if needed.
         */
        public static IPCCaller asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: the Stub itself is returned, so calls are plain Java calls with no
            // parceling; any other binder gets wrapped in a Proxy.
            if (((iin != null) && (iin instanceof IPCCaller))) {
                return ((IPCCaller) iin);
            }
            return new IPCCaller.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // The descriptor query is answered without enforceInterface, as it carries no
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_invokeWithParams: {
                    // Reads are positional, so the token check must come before the arguments, and
                    // they must be read in the order Proxy wrote them: name, method, then map.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.util.HashMap _arg2;
                    // readHashMap needs a class loader to rebuild the map's values; the stub
                    // class's own loader is used.
                    java.lang.ClassLoader cl = this.getClass().getClassLoader();
                    _arg2 = data.readHashMap(cl);
                    com.cyrotec.app.component.ipc.IPCResult _result = this.invokeWithParams(_arg0, _arg1, _arg2);
                    // Reply layout that Proxy reads back: no-exception header, then 1 plus the
                    // parcelled result, or 0 when the implementation returned null.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_invokeWithIntent: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.content.Intent _arg1;
                    // A leading flag of 1 means an Intent follows and 0 means null, matching what
                    // Proxy.invokeWithIntent writes.
                    if ((0 != data.readInt())) {
                        _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    com.cyrotec.app.component.ipc.IPCResult _result = this.invokeWithIntent(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Codes other than the two calls and the descriptor query fall through to
                    // Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPCCaller {
            /**
             * Static, so it is one fallback shared by every Proxy in the process; it is set only
             * through setDefaultImpl2.
             */
            public static IPCCaller sDefaultImpl;
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public com.cyrotec.app.component.ipc.IPCResult invokeWithParams(String componentName, String method, Map params) throws RemoteException {
                // Both parcels are taken from Parcel's pool and returned in the finally block,
                // even when transact or reading the reply throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.cyrotec.app.component.ipc.IPCResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(componentName);
                    _data.writeString(method);
                    _data.writeMap(params);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is set, is the call handed to it
                    // instead.
                    boolean _status = remote.transact(TRANSACTION_invokeWithParams, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().invokeWithParams(componentName, method, params);
                    }
                    // Rethrows any exception the serving side wrote in place of the no-exception
                    // header.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.cyrotec.app.component.ipc.IPCResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycled parcels must not be touched again, which is why the result is fully
                    // read before this block runs.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.cyrotec.app.component.ipc.IPCResult invokeWithIntent(String componentName, android.content.Intent intent) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.cyrotec.app.component.ipc.IPCResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(componentName);
                    // Same flag-then-Intent layout that onTransact expects; writing the Intent
                    // without the flag would shift every later read.
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(TRANSACTION_invokeWithIntent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().invokeWithIntent(componentName, intent);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.cyrotec.app.component.ipc.IPCResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both sides, so
         * reordering or inserting a call changes the numbers that Proxy and Stub both use.
         */
        static final int TRANSACTION_invokeWithParams = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_invokeWithIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Sets the default implementation of com.cyrotec.app.component.IPCCaller
         * used to dispatch remote calls.
         */
        public static boolean setDefaultImpl2(IPCCaller impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                // Any second call throws, even one with the same implementation; a null impl while
                // none is set just returns false and sets nothing.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get the default implementation of com.cyrotec.app.component.IPCCaller
         */
        public static IPCCaller getDefaultImpl() {
            // Null until setDefaultImpl2 has succeeded, in which case Proxy uses no fallback.
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * The Map is raw, so both keys and values cross the process boundary through Parcel's generic
     * map writing.
     */
    com.cyrotec.app.component.ipc.IPCResult invokeWithParams(String componentName, String method, Map params) throws RemoteException;

    com.cyrotec.app.component.ipc.IPCResult invokeWithIntent(String componentName, android.content.Intent intent) throws RemoteException;
}
