/*
 * Static facade that makes UiHelper's protected year, month and name-masking helpers public and
 * adds a JSON parser. Callers outside the package reach those UiHelper methods only through here.
 */
package com.garlevel.securepay.token.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    public static int getCurrentYear() {
        return UiHelper.getCurrentYear();
    }

    public static int getCurrentMonth() {
        return UiHelper.getCurrentMonth();
    }

    /**
     * Both empty or null text and malformed JSON give null, so callers must null-check the result.
     */
    public static JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
        }
        return null;
    }

    public static String maskSurname(String name) {
        return UiHelper.maskSurname(name);

    }

    public static String maskMiddle(String middle) {
        return UiHelper.maskMiddle(middle);

    }
}
