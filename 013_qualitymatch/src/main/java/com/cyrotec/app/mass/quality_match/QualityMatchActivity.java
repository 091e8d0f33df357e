/*
 * Plugin activity that adds nothing to the behaviour it inherits.
 */
package com.cyrotec.app.mass.quality_match;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class QualityMatchActivity extends YmtPluginActivity {
}
