/*
 * Base response that fills itself from a server JSON object. Gson parses the whole object, or its
 * "result" sub-object, into a temporary instance of the same concrete class. The top-level status
 * is then set on that instance, and its fields are copied by reflection into this one. The raw
 * JSON text is kept for toString, and a non-zero status counts as an error.
 */
package com.cyrotec.app.internet.api;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YmtResponse implements IAPIResponse {


    private static final String FIELD_STATUS = "status";

    private static final String FIELD_RESULT = "result";

    private static Gson mGson = null;

    static {
        mGson = new Gson();
    }

    protected String msg;

    protected String user_msg;

    protected String toString;

    protected int status;

    /**
     * Collects the declared fields of the object's class and then of each superclass up to Object,
     * subclass fields first; static and private fields are included.
     */
    public static Field[] getAllFields(Object object) {
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<Field>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<Field>(Arrays.asList(clazz
                    .getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    public String getMsg() {

        return getNoEmptyString(msg, user_msg);
    }

    /**
     * Returns the first argument that is neither null nor empty, or null if there is none; for
     * example ("", "hi") gives "hi", so getMsg prefers msg and falls back to user_msg.
     */
    public String getNoEmptyString(String... Strings) {

        if (Strings == null) {
            return null;
        }

        for (String string : Strings) {

            if (TextUtils.isEmpty(string)) {
                continue;
            }

            return string;
        }

        return null;
    }

    public int getStatus() {
        return status;
    }


    @Override
    public boolean isStatusError() {
        return status != 0;
    }

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }

    @Override
    public void populateUsingJSONObject(JSONObject jsonObject)
            throws JSONException {
        toString = jsonObject.toString();
        final Class<?> clazz = this.getClass();

        // If the subclass declares its own result field, the whole JSON is parsed as is and status
        // comes straight from Gson.
        boolean hasResultField = false;
        for (Field field : getAllFields(this)) {
            if (FIELD_RESULT.equals(field.getName())) {
                hasResultField = true;
                break;
            }
        }

        YmtResponse response = null;
        if (hasResultField) {
            response = (YmtResponse) mGson.fromJson(jsonObject.toString(), clazz);
        } else {
            // Otherwise the payload is read from under result. If that key is missing or is not an
            // object, the top level is parsed instead. Status is always read from the top level
            // and is 0 when absent.
            JSONObject resultSubJson = jsonObject.optJSONObject(FIELD_RESULT);
            if (resultSubJson == null) {
                resultSubJson = jsonObject;
            }
            response = (YmtResponse) mGson.fromJson(resultSubJson.toString(), clazz);
            response.status = jsonObject.optInt(FIELD_STATUS);
        }

        this.status = response.status;

        for (Field field : getAllFields(this)) {
            try {
                // Skipped so that the raw JSON saved above is not overwritten with the temporary
                // instance's value.
                if ("toString".equals(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(response);
                field.setAccessible(true);
                field.set(this, value);

            } catch (IllegalAccessException e) {
                com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/ymt360/app/internet/api/YmtResponse");
                e.printStackTrace();
            }
        }

    }

    @Override
    public String toString() {
        // Falls back to Gson output when populateUsingJSONObject has never stored any JSON text.
        return TextUtils.isEmpty(toString) ? mGson.toJson(this) : toString;
    }

}
