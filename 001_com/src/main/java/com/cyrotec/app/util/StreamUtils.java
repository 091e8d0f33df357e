package com.cyrotec.app.util;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流工具类
 */
public class StreamUtils {

    /**
     * 将输入流转换成json对象
     *
     * @param is
     * @return
     */
    public static JSONObject steam2json(InputStream is) {
        // Returns null if parsing throws. steam2String always closes the stream first.
        JSONObject json = null;
        try {
            json =NBSJSONObjectInstrumentation.init(steam2String(is));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将输入流转换成json数组
     *
     * @param is
     * @return
     */
    public static JSONArray steam2JsonArray(InputStream is) {
        JSONArray jsonArray = null;
        try {
            jsonArray = NBSJSONArrayInstrumentation.init(steam2String(is));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 将输入流转换成字符串
     *
     * @param is
     * @return
     */
    public static String steam2String(InputStream is) {
        // Reads the whole stream in 1024-byte chunks, then decodes all bytes at once with the platform
        // default charset. If a read fails, what was read so far is returned. The stream is always
        // closed.
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            int len = -1;
            // A null stream is treated as already at end, giving "".
            while ((len = is != null ? is.read(buf) : -1) != -1) {
                msg.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return msg.toString();
    }

    // The same under the names the callers use.

    public static String streamToString(InputStream is) {
        return steam2String(is);
    }

    public static JSONObject readJson(InputStream is) {
        return steam2json(is);
    }
}
