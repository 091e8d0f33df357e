/*
 * Carries the status of a non-2xx response and the URL the connection reported; readResponse
 * throws it and run passes it to onError.
 */
package com.cyrotec.app.zpath;

public class ZPathException extends Exception {
	private int httpCode;
	private String redirectUrl;
	
	

	public ZPathException(int httpCode, String redierectUrl) {
		super();
		this.httpCode = httpCode;
		this.redirectUrl = redierectUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public int getHttpCode() {
		return this.httpCode;
	}		
	
	public String toString(){
		return "SPathException [httpCode=" + httpCode + ", redierectUrl=" + redirectUrl + "]";
	}	
	
}
