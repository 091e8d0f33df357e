/*
 * Adapts the component JSON interface to JsonHelper, serializing with toJson3 and parsing into the
 * given class with fromJson2.
 */
package com.cyrotec.app.mass.manager.interfaces;

import com.cyrotec.app.component.IJsonConverter;
import com.cyrotec.app.util.JsonHelper;

public class JsonConverter implements IJsonConverter {
    @Override
    public String toJson(Object obj) {
        return JsonHelper.toJson3(obj);
    }

    @Override
    public Object fromJson(String json, Class<?> clz) {
        return JsonHelper.fromJson2(json, clz);
    }
}
