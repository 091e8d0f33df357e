package com.cyrotec.app.mass.tools;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

/**
 * Base of the tool pages (web views, maps, media, plugin loading), like the base page of each of
 * the other parts.
 */
public class ToolsActivity extends YmtPluginActivity {

}
