// Stand-in for the Face++ (Megvii) licence manager SDK, which no registry serves: a product
// whose licence the Manager asks the licence server for.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Seconds since the epoch until which the cached licence holds; 0 when there is none. */
    long checkCachedLicense();
}
