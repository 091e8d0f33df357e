package com.cyrotec.app.mass.tools.util;

/**
 * Who opened the scan page.
 */
public enum IntentSource {
    NONE
}
