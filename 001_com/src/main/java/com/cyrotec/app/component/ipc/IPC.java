/*
 * Thin layer over InternalIPC that returns IPCCaller handles by process name; init starts one
 * IPCThread for each package that InternalIPC.getConnectedPackages returns, and does so only when
 * InternalHolder reports debug mode.
 */
package com.cyrotec.app.component.ipc;

import com.cyrotec.app.component.IPCCaller;
import com.cyrotec.app.component.ymtinternel.InternalHolder;
import com.cyrotec.app.component.ymtinternel.InternalIPC;

/**
 * ipc
 */

public class IPC {


    public static IPCCaller getCaller(final String process) {
        return InternalIPC.getCaller(process);
    }

    public static IPCCaller getRemoteCaller(final String process) {
        return InternalIPC.waitForCaller(process);
    }

    public static void init() {
        startProcessThreads();
    }

    private static void startProcessThreads() {
        if (InternalHolder.getInstance().isDebugMode()) {
            for (String process : InternalIPC.getConnectedPackages()) {
                IPCThread.execute(process);
            }
        }
    }

}
