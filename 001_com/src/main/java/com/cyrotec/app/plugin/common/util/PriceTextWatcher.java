package com.cyrotec.app.plugin.common.util;

/**
 * 插件内的价格输入监听，与 mass.util.PriceTextWatcher 同一实现。
 */
public class PriceTextWatcher extends com.cyrotec.app.mass.util.PriceTextWatcher {
}
