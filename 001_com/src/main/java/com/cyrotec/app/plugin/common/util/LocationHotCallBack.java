/*
 * Callback contract passing one isOpen flag to updateHotArea.
 */
package com.cyrotec.app.plugin.common.util;

public interface LocationHotCallBack {
    void updateHotArea(boolean isOpen);
}
