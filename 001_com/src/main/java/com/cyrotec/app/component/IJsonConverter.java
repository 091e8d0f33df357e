/*
 * Declares two-way conversion between objects and JSON text.
 */
package com.cyrotec.app.component;

public interface IJsonConverter {
    String toJson(Object obj);

    Object fromJson(String json, Class<?> type);
}
