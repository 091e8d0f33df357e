// Stand-in for the Baidu location SDK (not served by any registry): locates through the platform LocationManager (no fix gives a failed BDLocation).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
