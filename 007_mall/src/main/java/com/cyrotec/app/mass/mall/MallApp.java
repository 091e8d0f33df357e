/*
 * Plugin application that stores itself in a static field once created.
 */
package com.cyrotec.app.mass.mall;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class MallApp extends YmtPluginApp {

	public static MallApp instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MallApp getInstance() {
		return instance;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

}
