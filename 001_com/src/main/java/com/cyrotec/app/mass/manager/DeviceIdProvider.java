/*
 * Holds the one result of device-id discovery for the process and lets readers wait for it.
 * fetchDeviceIds starts a DeviceIdentifier. Its first answer stores the map, releases the latch
 * and notifies the caller's callback. getDeviceIds blocks up to five seconds on that latch, then
 * falls back to a map whose id fields are empty strings. The latch can be released only once, so
 * waits after the first stored result return at once.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeviceIdProvider {


    /**
     * Shared result, volatile so a map stored by the identifier's callback thread is seen by
     * readers without locking.
     */
    private static volatile Map<String, String> deviceIds;
    private static final long TIMEOUT_SECONDS = 5;
    private static final String TAG = "DeviceIdProvider";
    /**
     * Count of one: the first stored result releases it, and later countDown calls change nothing.
     */
    private static final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Set after the first callback is delivered. Later identifier answers are ignored once it is
     * true.
     */
    private static volatile boolean callbackDone;


    /**
     * Locks on the class so that delivering a callback and setting callbackDone happen together. A
     * null callback still marks delivery as done.
     */
    private static void notifyCallback(Map<String, String> deviceIds, IDeviceInfoProvider.GetDeviceIdCallback callback) {
        synchronized (DeviceIdProvider.class){
            if(callback != null){
                callback.onDeviceIdReady(deviceIds);
            }
            callbackDone = true;
        }
    }

    public static void fetchDeviceIds(final IDeviceInfoProvider.GetDeviceIdCallback callback) {
        synchronized (DeviceIdProvider.class){
            // Each call starts a new identifier. Only the first answer across all of them is
            // stored and delivered, because of callbackDone.
            new DeviceIdentifier(new IDeviceInfoProvider.GetDeviceIdCallback() {

                @Override
                public void onDeviceIdReady(Map deviceIds) {
                    if(callbackDone){  //兜底机制执行过了
                        return;
                    }
                    DeviceIdProvider.deviceIds =deviceIds;
                    latch.countDown();
                    notifyCallback(deviceIds, callback);
                }
            }).start();
        }
    }

    public static Map<String, String> getDeviceIds() {
        // If no map is stored yet, waits up to TIMEOUT_SECONDS. On timeout, it stores a map with
        // empty oaid, vaid and aaid, which still carries a real code entry.
        if (deviceIds == null) {
            try {
                if(!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)){
                    Trace.infoTraceDetail(TAG, "get getDeviceId timeout,generate it", "com/ymt360/app/mass/manager/DeviceIdProvider");
                    deviceIds = DeviceIdentifier.buildDeviceIdMap("", "", "");
                }
            } catch (InterruptedException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/DeviceIdProvider");

                e.printStackTrace();
                // Restores the interrupt flag after logging, so the caller's thread still sees the
                // interruption; the map is then filled by the null check below.
                Thread.currentThread().interrupt();
            }
        }
        // Covers the interrupted case, so this method never returns null.
        if (deviceIds == null) {
            deviceIds = DeviceIdentifier.buildDeviceIdMap("", "", "");
        }

        return deviceIds;
    }

}
