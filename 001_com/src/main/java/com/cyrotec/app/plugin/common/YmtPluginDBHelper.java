package com.cyrotec.app.plugin.common;

public class YmtPluginDBHelper {

}
