package com.cyrotec.app.internet.ymtinternal.entity;

public class HttpLogEntity{

	public String path;
	public String className;
	public String errorStr;
	public int netState;
	public int errorCode;
	public String postType;

	public HttpLogEntity(){

	}
	
	/**
	 * path and postType stay null with this constructor.
	 */
	public HttpLogEntity(String className,int netState,String errorStr,int errorCode){
		this.className=className;
		this.netState=netState;
		this.errorStr=errorStr;
		this.errorCode=errorCode;
	}

}
