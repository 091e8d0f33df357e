/*
 * Plugin activity base that adds DLPlugin to DLBasePluginFragmentActivity.
 */
package com.cyrotec.app.dynamicload.platforms;

public class DLBasePluginActivity extends DLBasePluginFragmentActivity implements DLPlugin {
}
