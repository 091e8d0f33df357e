/*
 * Carries one HTTP call's logging details in public mutable fields; no constructor sets postType,
 * callState or timeLog, so they stay null unless assigned directly.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class HttpLogEntity{

	public String path;
	public String className;
	public String errorStr;
	public int netState;
	public int errorCode;
	public String postType;
	/**
	 * When the call started, and its stages, for the older request log.
	 */
	public String callLogStart;
	public String callState;
	public com.cyrotec.app.entity.TimeLog timeLog;

	public HttpLogEntity(){

	}
	
	/**
	 * Calls the four-argument constructor first, then adds callLogStart, which that constructor
	 * leaves null.
	 */
	public HttpLogEntity(String className, String callLogStart, int netState, String errorStr, int errorCode) {
		this(className, netState, errorStr, errorCode);
		this.callLogStart = callLogStart;
	}

	public HttpLogEntity(String className,int netState,String errorStr,int errorCode){
		this.className=className;
		this.netState=netState;
		this.errorStr=errorStr;
		this.errorCode=errorCode;
	}

}
