/*
 * Module activity base that adds nothing to YmtPluginActivity.
 */
package com.cyrotec.app.mass.mall;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class YMTMallActivity extends YmtPluginActivity {

}
