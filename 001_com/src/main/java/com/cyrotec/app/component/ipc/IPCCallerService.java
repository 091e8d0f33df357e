/*
 * Server side of the IPCCaller interface, kept as a single lazily created instance through a
 * holder class. Each incoming call looks up the named component in InternalInfo and wraps either
 * its result or a failure result in an IPCResult for the caller.
 */
package com.cyrotec.app.component.ipc;

import android.content.Intent;
import android.os.RemoteException;

import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.IPCCaller;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.ymtinternel.InternalInfo;

import java.util.Map;

public class IPCCallerService extends IPCCaller.Stub {
    private static class Inner {
        static final IPCCallerService INSTANCE = new IPCCallerService();
    }

    public static IPCCallerService getInstance() {
        return Inner.INSTANCE;
    }

    @Override
    public IPCResult invokeWithParams(String componentName, String actionKey,
            Map params) throws RemoteException {
        IComponent component = InternalInfo.getComponent(componentName);
        // An unregistered name is reported as a failure result rather than as an exception, so the
        // remote side still receives an IPCResult.
        if (component == null) return new IPCResult(YmtResult.failure("component is not register"));

        return new IPCResult(component.invoke(actionKey, params));
    }

    @Override
    public IPCResult invokeWithIntent(String componentName, Intent intent)
            throws RemoteException {
        IComponent component = InternalInfo.getComponent(componentName);
        if (component == null) return new IPCResult(YmtResult.failure("component is not register"));

        return new IPCResult(component.handleIntent(intent));
    }
}
