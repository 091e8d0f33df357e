// Stand-in for the Face++ (Megvii) liveness detection SDK, which no registry serves: the
// liveness product's licence. It holds only a licence the licence server grants, and the
// stand-in server (com.megvii.licensemanager.Manager) grants none.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    private final Context context;
    /** Expiry of the granted licence, seconds since the epoch; 0 while none was granted. */
    private long expireTime;

    public LivenessLicenseManager(Context context) {
        this.context = context;
    }

    @Override
    public long checkCachedLicense() {
        return expireTime > System.currentTimeMillis() / 1000 ? expireTime : 0;
    }
}
