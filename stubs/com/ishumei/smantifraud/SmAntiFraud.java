// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry serves. It
// keeps the options it is given and makes no device id: the registered callback hears an error.
// The member names are the ones the callers use (two SDK versions: create/registerServerIdCallback
// and the short names).
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;

public class SmAntiFraud {
    /** No device id could be obtained: there is no Shumei server. */
    public static final int ERROR_NO_SERVER = -1;

    private static IServerSmidCallback callback;
    private static SmOption option;

    public interface IServerSmidCallback {
        default void onSuccess(String smid) {
        }

        default void onError(int code) {
        }

        default void a(String smid, int code) {
        }
    }

    public static class SmOption {
        private String organization;
        private String channel;
        private Set<String> fields;

        /** Organization code. */
        public void g(String organization) {
            this.organization = organization;
        }

        /** Channel name. */
        public void h(String channel) {
            this.channel = channel;
        }

        /** Device fields named by the caller. */
        public void a(Set<String> fields) {
            this.fields = fields;
        }

        /** Organization code (older SDK name). */
        public void d(String organization) {
            this.organization = organization;
        }

        /** Channel name (older SDK name). */
        public void e(String channel) {
            this.channel = channel;
        }

        public String getOrganization() {
            return organization;
        }

        public String getChannel() {
            return channel;
        }

        public Set<String> getFields() {
            return fields;
        }
    }

    public static void registerServerIdCallback(IServerSmidCallback serverSmidCallback) {
        callback = serverSmidCallback;
    }

    public static void a(IServerSmidCallback serverSmidCallback) {
        registerServerIdCallback(serverSmidCallback);
    }

    public static void create(Context context, SmOption smOption) {
        option = smOption;
        if (callback != null) {
            callback.onError(ERROR_NO_SERVER);
        }
    }

    public static void a(Context context, SmOption smOption) {
        create(context, smOption);
    }

    /** Device id known so far: none. */
    public static String a() {
        return "";
    }
}
