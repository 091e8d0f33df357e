package com.cyrotec.app.plugin.common.util;

/**
 * 插件内的 RxAPI 入口，与 internet.api.RxAPI 同一实现。
 */
public class RxAPI extends com.cyrotec.app.internet.api.RxAPI {
}
