/*
 * Supplies extra request header names and values as a string map.
 */
package com.cyrotec.app.internet.api;

import java.util.Map;

/**
 * 请求添加Header扩展
 */
public interface IExtraHeader {
    Map<String, String> getExtraHeader();
}
