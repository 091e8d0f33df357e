package com.cyrotec.app.plugin.common.ui.layout.helper;

public class RCHelper {

}
