/*
 * Base activity for the news plugin screens; it adds nothing to YmtPluginActivity.
 */
package com.cyrotec.app.mass.news;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class YMTNewsActivity extends YmtPluginActivity {
}
