/*
 * Single instance of a MatrixCursor with no rows whose extras Bundle carries the IPCCallerService
 * binder, wrapped in IPCBinder under BINDER_KEY, so anyone who receives the cursor can read the
 * binder from getExtras().
 */
package com.cyrotec.app.component.ipc;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

public class IPCCursor extends MatrixCursor {
    public static final String BINDER_KEY = "IPCBinder";
    public static final String[] AUTHORITIES = {"ymt360"};
    private final Bundle extras;

    private static class Inner {
        static final IPCCursor INSTANCE = new IPCCursor(AUTHORITIES, IPCCallerService.getInstance());
    }

    public static IPCCursor getInstance() {
        return Inner.INSTANCE;
    }

    private IPCCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        extras = new Bundle();
        extras.putParcelable(BINDER_KEY, new IPCBinder(binder));
    }

    @Override public Bundle getExtras() {
        return extras;
    }
}
