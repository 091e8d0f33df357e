/*
 * Implements JSONSupport with one shared Gson instance, reading objects from strings, streams and
 * files and writing them to strings, streams and files; the stream and file paths use UTF-8 and
 * close the stream passed to them.
 */
package com.aliyun.common.jasonparse;

import com.aliyun.aio.keep.API;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

@API
public class JSONSupportImpl extends JSONSupport {
    private final Gson mGson;



    public JSONSupportImpl() {
        this.mGson = new Gson();
    }

    @Override
    public <T> T readListValue(String content, Type typeOfT) throws Exception {
        return mGson.fromJson(content, typeOfT);
    }


    @Override
    public <T> T readValue(String content, Class<? extends T> clazz) throws Exception {
        return mGson.fromJson(content, clazz);
    }

    @Override
    public <T> T readValue(InputStream in, Class<? extends T> clazz) throws Exception {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        // Lenient mode accepts relaxed syntax, such as unquoted names, that strict parsing
        // rejects.
        reader.setLenient(true);
        try {
            return mGson.fromJson(reader, clazz);
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the reader also closes the caller's stream; an error from closing is
            // dropped, so it cannot replace the parse result or exception.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }


    @Override
    public <T> T readValue(File src, Class<? extends T> clazz) throws Exception {
        // The stream opened here is closed by the stream overload.
        return readValue(new FileInputStream(src), clazz);
    }


    @Override
    public <T> String writeValue(T value) throws Exception {
        return mGson.toJson(value);
    }


    @Override
    public <T> void writeValue(File dest, T value) throws Exception {
        writeValue(new FileOutputStream(dest), value);
    }


    @Override
    public <T> void writeValue(OutputStream out, T value) throws Exception {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, "UTF-8"));
        try {
            // Serializes by the value's runtime class, so value must not be null.
            mGson.toJson(value, value.getClass(), writer);
            writer.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }
    }
}
