// Stand-in for the Face++ (Megvii) licence manager SDK, which no registry serves. It keeps the
// products registered with it, but the online licence request is always refused (no licence
// server is reached), so no product ever gets a licence and the caller's check stays in force.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Manager {
    private final Context context;
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
        this.context = context;
    }

    /** Registers a product whose licence the next request asks for. */
    public void a(ILicenseManager licenseManager) {
        if (licenseManager != null) {
            managers.add(licenseManager);
        }
    }

    /**
     * Asks the licence server for the registered products' licences for this device id. The
     * request is refused: no licence is granted, and the map of granted licences is empty.
     */
    public Map<String, Long> c(String uuid) {
        return new HashMap<>();
    }
}
