/*
 * Serializes a PluginSetInfo to indented JSON with fastjson, copying only versionName, version,
 * minHost, maxHost and lazy_plugins into a LinkedHashMap so the output keys keep exactly that
 * order.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonUtils {

	public static String toPrettyJson(PluginSetInfo pluginSetInfo) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("versionName", pluginSetInfo.versionName);
		map.put("version", pluginSetInfo.version);
		map.put("minHost", pluginSetInfo.minHost);
		map.put("maxHost", pluginSetInfo.maxHost);
		map.put("lazy_plugins", pluginSetInfo.lazy_plugins);
		return JSON.toJSONString(map, SerializerFeature.PrettyFormat);
	}
}
