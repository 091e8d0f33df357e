// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves. No
// device here offers OAID/VAID/AAID: InitSdk reports "device not supported" (the caller then
// handles the missing identifiers itself) and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Result code: the device does not support the identifiers. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static String certificate;

    /** Keeps the app certificate; true when one was given. */
    public static boolean InitCert(Context context, String cert) {
        certificate = cert;
        return cert != null && !cert.isEmpty();
    }

    public static int InitSdk(Context context, boolean isDebug, boolean isVaid, boolean isAaid,
                              boolean isOaid, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
