/*
 * Empty subclass of the plugin base activity, extended by the farming screens.
 */
package com.cyrotec.app.mass.farming;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class FarmingActivity extends YmtPluginActivity{
}
