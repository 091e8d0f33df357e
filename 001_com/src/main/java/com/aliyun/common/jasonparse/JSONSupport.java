package com.aliyun.common.jasonparse;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Reads and writes objects as JSON.
 */
public abstract class JSONSupport {
    public abstract <T> T readListValue(String content, Type typeOfT) throws Exception;

    public abstract <T> T readValue(String content, Class<? extends T> clazz) throws Exception;

    public abstract <T> T readValue(InputStream in, Class<? extends T> clazz) throws Exception;

    public abstract <T> T readValue(File src, Class<? extends T> clazz) throws Exception;

    public abstract <T> String writeValue(T value) throws Exception;

    public abstract <T> void writeValue(File dest, T value) throws Exception;

    public abstract <T> void writeValue(OutputStream out, T value) throws Exception;
}
