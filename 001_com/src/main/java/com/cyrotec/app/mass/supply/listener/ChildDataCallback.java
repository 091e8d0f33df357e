/*
 * Single-method callback that hands one String, the call guide text, to its implementer.
 */
package com.cyrotec.app.mass.supply.listener;

public interface ChildDataCallback {
    void onChildData(String callGuideText);
}
