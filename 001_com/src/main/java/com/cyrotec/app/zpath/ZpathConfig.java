/*
 * Holds the service base URLs; a ZPathApiTask built with no URL takes defaultUrl at construction.
 */
package com.cyrotec.app.zpath;

/**
 * 网络服务配置
 */
public class ZpathConfig {
	/**
	 * 网络服务接口版本号
	 */
	public final static String VERSION = "1.0";

	public static String defaultUrl = "http://www.service.example/";


	public static String pluginUrl = "http://www.service.example:9090/plugins/main/";

	public static String altUrl = "http://www.service.example:8080/";

}
