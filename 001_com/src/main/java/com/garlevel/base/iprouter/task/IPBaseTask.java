/*
 * Abstract AsyncTask whose background step calls executeRequest. Subclasses override
 * executeRequest to run their request; this default returns null.
 */
package com.garlevel.base.iprouter.task;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * 基类Task
 */
public abstract class IPBaseTask extends AsyncTask<JSONObject, Void, JSONObject> {
    /**
     * 执行异步请求json对象返回
     */
    protected JSONObject executeRequest(JSONObject... jsonObjects) {
        JSONObject jsReturn = null;


        return jsReturn;
    }

   
    @Override
    protected JSONObject doInBackground(JSONObject... jsonObjects) {
        return executeRequest(jsonObjects);
    }
}
