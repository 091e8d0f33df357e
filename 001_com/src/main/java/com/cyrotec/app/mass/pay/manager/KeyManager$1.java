/*
 * Handles the reply to a public-key update request on behalf of KeyManager, whose static fields it
 * shares. A successful status clears the in-progress flag and stamps lastUpdateTime. A non-empty
 * key is then installed both in BodyEncodeUtil, for request encoding, and in the persisted app
 * preferences.
 */
package com.cyrotec.app.mass.pay.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.persistence.BaseAppPreferences;

import org.apache.http.Header;

public final class KeyManager$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    KeyManager$1() {
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // With Robust, an installed patch for this method runs in its place and the original body
        // is skipped.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, iAPIResponse}, this, changeQuickRedirect, false, 3320, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // An error reply clears the flag but leaves lastUpdateTime untouched.
        if (iAPIResponse == null || iAPIResponse.isStatusError()) {
            KeyManager.updating = false;
            return;
        }
        // The time is stamped for any non-error reply, even one whose payload holds no key.
        KeyManager.lastUpdateTime = System.currentTimeMillis();
        KeyManager.updating = false;
        PaymentApi.UpdatePublicKeyResponse updatePublicKeyResponse = (PaymentApi.UpdatePublicKeyResponse) iAPIResponse;
        // A missing or empty key leaves the previously stored key in place.
        if (updatePublicKeyResponse.payload == null || TextUtils.isEmpty(updatePublicKeyResponse.payload.public_key)) {
            return;
        }
        BodyEncodeUtil.publicKey = updatePublicKeyResponse.payload.public_key;
        BaseAppPreferences.getInstance().setPublicKey(updatePublicKeyResponse.payload.public_key);
    }

    @Override
    public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
        // Transport failure also clears the flag, so it is not left set.
        KeyManager.updating = false;
    }
}
