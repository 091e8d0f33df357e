/*
 * Builds one stat record from an id, a key, a value and an optional payload. Each constructor that
 * takes arguments also stamps the record with the numeric fcode from the app info provider.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AppStatEntity {

	public long fcode;
	public String stat_id;
	public String key;
	public long value;
	private String payload;
	
	public AppStatEntity(){
		
	}
	
	public AppStatEntity(String stat_id , String key , long value , String payload){
		this.stat_id = stat_id;
		this.key = key;
		this.value = value;
		this.payload = payload;
		try {
			// The provider gives fcode as a string. If that string is not a valid integer, or the
			// lookup throws, the error is logged and fcode keeps its default of 0.
			fcode = Integer.valueOf(BaseYMTApp.getInstance().getAppInfoProvider().getFCode()).intValue();
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/entity/AppStatEntity");
			e.printStackTrace();
		}
	}

	public AppStatEntity(String stat_id, String key, long value) {
		this.stat_id = stat_id;
		this.key = key;
		this.value = value;
		// Without a payload argument, the payload becomes an empty string rather than null.
		this.payload = "";
		try {
			fcode = Integer.valueOf(BaseYMTApp.getInstance().getAppInfoProvider().getFCode()).intValue();
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/entity/AppStatEntity");
			e.printStackTrace();
		}
		
	}

}
