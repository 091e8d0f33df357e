/*
 * Subclasses JPush's JCommonService unchanged, giving the app its own service class.
 */
package com.cyrotec.app.mass.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService{
}
