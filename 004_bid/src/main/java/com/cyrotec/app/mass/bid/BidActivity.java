/*
 * Shared base activity for this module's screens; it adds nothing to its plugin parent.
 */
package com.cyrotec.app.mass.bid;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class BidActivity extends YmtPluginActivity{

}
