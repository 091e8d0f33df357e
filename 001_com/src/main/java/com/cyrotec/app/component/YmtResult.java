/*
 * Carries the outcome of a component call as an integer status, an optional error message and an
 * optional Intent whose extras hold the returned data. Static factories set only the fields each
 * case needs and leave the rest null, and isSuccess treats status 0 alone as success. toString
 * flattens the status, the message and every Intent extra into one JSON object for logging.
 */
package com.cyrotec.app.component;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.component.ymtinternel.InternalUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * 调用结果
 */
public class YmtResult {

    /**
     * 失败
     */
    public static final int CODE_FAILURE = -1;

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 内部状态
     * 参见 {@link YmtResult#CODE_FAILURE}
     * {@link YmtResult#CODE_SUCCESS }
     */
    public int status;
    /**
     * 失败错误信息, 可选项
     */
    public String errorMsg;
    /**
     * Optional payload; toString reads only its extras, not its action or other fields.
     */
    public Intent data;

    /**
     * 创建自定义结果
     *
     * @param status   状态
     * @param errorMsg 错误信息
     * @param data     数据
     * @return result
     */
    public static YmtResult create(int status, String errorMsg, @Nullable Intent data) {
        // The status is not checked, so any value other than CODE_SUCCESS makes isSuccess false.
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = status;
        ymtResult.errorMsg = errorMsg;
        ymtResult.data = data;
        return ymtResult;
    }

    /**
     * 创建失败内容
     *
     * @return {@link YmtResult}
     */
    public static YmtResult failure() {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = CODE_FAILURE;
        return ymtResult;
    }

    /**
     * 创建失败内容
     *
     * @return {@link YmtResult}
     */
    public static YmtResult failure(String errorMsg) {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = CODE_FAILURE;
        ymtResult.errorMsg = errorMsg;
        return ymtResult;
    }

    /**
     * 创建成功结果
     *
     * @return {@link YmtResult}
     */
    public static YmtResult success() {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = CODE_SUCCESS;
        return ymtResult;
    }

    /**
     * 创建成功结果
     *
     * @param data 成功数据
     * @return {@link YmtResult}
     */
    public static YmtResult success(@Nullable Intent data) {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = CODE_SUCCESS;
        ymtResult.data = data;
        return ymtResult;
    }

    /**
     * Only 0 counts, so a custom status such as 2 from create is treated as failure just like
     * CODE_FAILURE.
     */
    public boolean isSuccess() {
        return status == CODE_SUCCESS;
    }

    /**
     * A null object or key is ignored; a JSONException is logged and that entry is left out, so
     * one bad value does not stop the others.
     */
    private void putSafely(JSONObject jsonObject, String key, Object value) {
        if (jsonObject == null) {
            return;
        }
        if (key == null) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/component/YmtResult");
            InternalUtils.logException(e);
        }
    }

    @Override
    public @NonNull
    String toString() {
        JSONObject jsonObject = new JSONObject();
        {
            putSafely(jsonObject, "status", status);
            // Putting a null value removes the key in org.json, so a null errorMsg leaves no
            // errorMsg entry.
            putSafely(jsonObject, "errorMsg", errorMsg);
            if (data != null && data.getExtras() != null) {
                Set<String> keys = data.getExtras().keySet();
                // Extras share the top level with status and errorMsg and are put after them, so
                // an extra named "status" replaces the status entry.
                for (String key : keys) {
                    putSafely(jsonObject, key, data.getExtras().get(key));
                }
            }
        }
        try {
            return jsonObject.toString();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/component/YmtResult");
            InternalUtils.logException(e);
        }
        // Reached only when turning the object into text throws; the empty string keeps the
        // NonNull contract.
        return "";
    }
}
