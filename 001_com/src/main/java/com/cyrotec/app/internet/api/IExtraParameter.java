/*
 * Supplies extra request parameters as a map of string names to values.
 */
package com.cyrotec.app.internet.api;

import java.util.Map;

/**
 * 请求添加参数扩展
 */
public interface IExtraParameter {
    Map<String, String> getExtraParameters();
}
