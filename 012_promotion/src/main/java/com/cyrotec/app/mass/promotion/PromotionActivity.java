/*
 * Base activity for the promotion pages; it adds nothing to YmtPluginActivity.
 */
package com.cyrotec.app.mass.promotion;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class PromotionActivity extends YmtPluginActivity {
}
