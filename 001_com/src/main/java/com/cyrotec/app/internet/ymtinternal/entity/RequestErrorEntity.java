package com.cyrotec.app.internet.ymtinternal.entity;

/**
 * A request that went wrong, as logged: which request (log id, URL), what the message was and how
 * bad (level).
 */
public class RequestErrorEntity {
    public String class_name = "";
    public String error_text = "";
    public String api_ver = "";
    public String logid = "";
    public String req_url = "";
    public String msg = "";
    public String level = "ERROR";

    public RequestErrorEntity() {
    }

    public RequestErrorEntity(String class_name, String error_text, String api_ver) {
        this.class_name = class_name;
        this.error_text = error_text;
        this.api_ver = api_ver;
    }
}
