/*
 * Declares an activity that inherits all its behavior from YmtPluginActivity, adding nothing.
 */
package com.cyrotec.app.mass.shop;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class ShopActivity extends YmtPluginActivity {

}
