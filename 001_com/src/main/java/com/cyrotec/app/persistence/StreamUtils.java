/*
 * Reads a whole InputStream into a String and parses that text as a JSON array or object.
 * readString drains the stream in 1 KB chunks, closes it even after an error and decodes the bytes
 * with the platform default charset. The JSON readers return null when parsing fails, including on
 * empty input.
 */
package com.cyrotec.app.persistence;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamUtils {
    public static JSONArray readJsonArray(InputStream inputStream) {
        try {
            return new JSONArray(readString(inputStream));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/persistence/StreamUtils");
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject readJsonObject(InputStream inputStream) {
        try {
            return new JSONObject(readString(inputStream));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/persistence/StreamUtils");
            e.printStackTrace();
        }
        return null;
    }

    public static String readString(InputStream inputStream) {
        // collect all bytes first so multi-byte characters are not split at buffer boundaries
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                // A null stream counts as immediate end of data, so the result is an empty string.
                int len = inputStream != null ? inputStream.read(buffer) : -1;
                if (len == -1) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/persistence/StreamUtils");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/persistence/StreamUtils");
                    e.printStackTrace();
                }
            }
        }
        // new String(byte[]) decodes with the platform default charset, not an explicit one.
        return new String(outputStream.toByteArray());
    }
}
