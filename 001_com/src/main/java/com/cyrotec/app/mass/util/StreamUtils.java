/*
 * Reads an input stream fully into a string and parses it as a JSON object or array. Both JSON
 * readers go through readString, which closes any non-null stream it is given. They turn any
 * failure into a logged null.
 */
package com.cyrotec.app.mass.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class StreamUtils {

    public static ChangeQuickRedirect quickRedirect;

    public static JSONObject readJsonObject(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, (Object)null, quickRedirect, true, 2788, new Class[]{InputStream.class}, JSONObject.class);
        if(result.isSupported) {
            return (JSONObject)result.result;
        } else {
            try {
                // Any exception, including a parse error on empty text, is logged and yields null.
                return NBSJSONObjectInstrumentation.init(readString(inputStream));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return null;
        }

    }

    public static JSONArray readJsonArray(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, (Object) null, quickRedirect, true, 2789, new Class[]{InputStream.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        } else {
            try {
                // Text that is not a JSON array, such as an object, fails to parse and yields
                // null.
                return NBSJSONArrayInstrumentation.init(readString(inputStream));
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return null;
        }
    }

    public static String readString(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, (Object) null, quickRedirect, true, 2790, new Class[]{InputStream.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // 先收集全部字节再解码，避免多字节字符在缓冲区边界被截断
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Only the count each read returns is copied. The last chunk of a stream, say 952
            // bytes of 3000 read in 1024-byte pieces, leaves stale bytes at the end of the buffer.
            byte[] buffer = new byte[1024];
            int bytes = 0;
            try {

                // A null stream reads as already ended, so the result is an empty string instead
                // of an exception.
                while ((bytes = (inputStream != null ? inputStream.read(buffer) : -1)) != -1) {
                    out.write(buffer, 0, bytes);
                }

            } catch (Exception e) {
                // A read failure keeps the bytes collected so far, so a partial string can be
                // returned.
                LocalLog.log(e);
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            // Decodes with the platform default charset, which is UTF-8 on Android.
            return out.toString();
        }
    }

}
