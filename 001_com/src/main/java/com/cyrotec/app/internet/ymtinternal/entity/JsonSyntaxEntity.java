/*
 * Adds a JSON string, request body and exception to the request error record; both strings start
 * empty rather than null.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class JsonSyntaxEntity extends RequestErrorEntity {

    public String json = "";
    public String request_body = "";
    public Exception exception;

    public JsonSyntaxEntity() {
    }

    public JsonSyntaxEntity(String class_name, String errno, String error_text,
                            String api_ver) {
        super(class_name, error_text, api_ver);
    }


}
