/*
 * Obtains the oaid, vaid and aaid through the MSA SDK (MdidSdkHelper) and reports them once per
 * run through the callback given at construction. start uses a cached certificate if it is valid,
 * otherwise fetches one from the server. initSdk then initialises the certificate and the SDK with
 * this object as the listener, and the result arrives in onSupport. Every failure branch that ends
 * the run reports a map with empty ids, which buildDeviceIdMap completes with the device code. A
 * certificate error triggers at most one network request per instance.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.api.CertificateApi;
import com.cyrotec.app.mass.manager.interfaces.IRequestCertificateCallback;
import com.cyrotec.app.mass.util.CertUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

/**
 * 获取设备id
 */

public class DeviceIdentifier implements IIdentifierListener {

    /**
     * Receives the id map. It may be called from the network callback, from initSdk or from the
     * SDK's listener call.
     */
    private final IDeviceInfoProvider.GetDeviceIdCallback callback;

    /**
     * Becomes true once InitCert succeeds, so InitCert is not called again on this instance.
     */
    private boolean certInitialized = false;

    /**
     * Set before the first certificate request. A second certificate error then reports empty ids
     * instead of requesting again.
     */
    private boolean certRequested = false;

    private static final String TAG = "DeviceIdentifier";

    static
    {
        // Loads the SDK's native library when the class is first initialised. If loading fails,
        // the class cannot be used.
        System.loadLibrary("msaoaidsec");
    }

    public DeviceIdentifier(IDeviceInfoProvider.GetDeviceIdCallback callback) {
        this.callback = callback;
    }

    private void requestCertificate(IRequestCertificateCallback callback) {
        // The names on IRequestCertificateCallback run opposite to their use here. onFailure
        // receives the raw certificate when the response holds one, and onSuccess is called for an
        // error status, missing data or a failed request.
        API.fetchWithCallback(new CertificateApi.CertificateRequest(), new APICallback<CertificateApi.CertificateResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, CertificateApi.CertificateResponse response) {
                if(response != null && !response.isStatusError() && response.data != null && response.data.raw_data != null){
                    callback.onFailure(response.data.raw_data);
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void failedResponse(int errorType, String errorMessage, Header[] responseHeaders) {
                super.failedResponse(errorType, errorMessage, responseHeaders);
                callback.onSuccess();
            }
        }, "");
    }

    public static Map<String, String> buildDeviceIdMap(String oaid, String vaid, String aaid) {
        // Uses a ConcurrentHashMap, which rejects null values; callers therefore pass "" for
        // missing ids. Example: buildDeviceIdMap("", "", "") still holds four entries, with "code"
        // computed now.
        Map<String, String> deviceIds = new ConcurrentHashMap<>();
        deviceIds.put("oaid", oaid);
        deviceIds.put("vaid", vaid);
        deviceIds.put("aaid", aaid);
        deviceIds.put("code", buildDeviceCode());
        return deviceIds;
    }


    public static String buildDeviceCode() {
        // Concatenates the saved 45-character code from CodeManager with the provider's pseudo id.
        // An empty pseudo id leaves just the 45 characters.
        return CodeManager.getFakeDeviceId() + BaseYMTApp.getInstance().getDeviceInfoProvider().getPseudoId();
    }

    private void requestCertificateThenInit() {
        certRequested = true;
        requestCertificate(new IRequestCertificateCallback() {
            @Override
            public void onFailure(String certificate) {

                // A fetched certificate is cached and used only if CertUtil reports it valid;
                // otherwise empty ids are reported.
                if (CertUtil.checkCertificate(certificate) == CertUtil.RESULT_VALID) {
                    CertificateCache.getInstance().saveCertificate(certificate);
                    initSdk(certificate);
                } else {
                    // 不成功，认为是设备不支持
                    DeviceIdentifier.this.callback.onDeviceIdReady(buildDeviceIdMap("", "", ""));
                }
            }

            @Override
            public void onSuccess() {
                // 不成功，认为是设备不支持
                DeviceIdentifier.this.callback.onDeviceIdReady(buildDeviceIdMap("", "", ""));
            }
        });
    }


    private void initSdk(String certificate) {
        // 获取接口是否返回错误码
        int errCode = 0;
        // init接口只需要被调用一次
        if (!certInitialized) {
            try {
                // A thrown Error leaves certInitialized false; it is logged, and InitSdk is still
                // attempted below.
                certInitialized = MdidSdkHelper.InitCert(BaseYMTApp.getInstance(), certificate);
            } catch (Error e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/DeviceIdentifier");
                e.printStackTrace();
            }
            if (!certInitialized) {
                Log.i(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            // Passes this object as the listener, so the ids may arrive later in onSupport. A
            // thrown Error leaves errCode at 0, which falls into the unknown-code branch.
            errCode = MdidSdkHelper.InitSdk(BaseYMTApp.getInstance(), BaseYMTApp.getInstance().isDebugMode(), true, true, true, this);
        } catch (Error e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/DeviceIdentifier");
            e.printStackTrace();
        }
        // MSA SDK 返回码
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            if (!certRequested) {
                requestCertificateThenInit();
            } else {
                onSupport(null);
            }
        } else if (errCode == 1008612) {
            onSupport(null);
            Log.w(TAG, "device not supported");

        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(null);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(null);
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(null);
        } else if (errCode == 1008614) {
            // The delayed and the synchronous codes report nothing here. For them, and for unknown
            // codes, any result must come through onSupport; otherwise getDeviceIds' timeout fills
            // in empty ids.
            Log.i(TAG, "result delay (async)");

        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    public void start() {
        // Certificates are copied before the cache is read, so a copied certificate can be found
        // by the lookup below.
        CertificateManager.copyCertificatesIfNeeded();
        // 判断有没有证书
        String certFileName = CertificateCache.getInstance().getCertificate();
        if (TextUtils.isEmpty(certFileName)) {
            requestCertificateThenInit();
        } else {
            // 有的话看证书的有效期
            if(CertUtil.checkCertificate(certFileName) == CertUtil.RESULT_VALID) {
                // 不到期，正常调用初始化
                initSdk(certFileName);
            } else {
                // 到期了，请求新的证书
                requestCertificateThenInit();
            }
        }
    }

    @Override
    public void onSupport(IdSupplier iss) {
        android.util.Log.d(TAG, "onSupport call");
        // A null supplier comes from the failure branches of initSdk and produces the empty-id
        // map.
        if(iss == null){
            callback.onDeviceIdReady(buildDeviceIdMap("", "", ""));
            return;
        }

        if (!iss.isSupported()) {
            callback.onDeviceIdReady(buildDeviceIdMap("", "", ""));
            return;
        }


        String oaid = iss.getOAID();
        Log.e(TAG, "oaid:" + oaid);
        if (!iss.isSupported()) {
            oaid = "";
        }

        String vaid = iss.getVAID();
        Log.e(TAG, "vaid:" + vaid);

        String aaid = iss.getAAID();
        Log.e(TAG, "aaid:" + aaid);

        // Null ids from the SDK become "", because the map cannot hold null.
        callback.onDeviceIdReady(buildDeviceIdMap(oaid == null ? "" : oaid, vaid == null ? "" : vaid, aaid == null ? "" : aaid));
    }
}
