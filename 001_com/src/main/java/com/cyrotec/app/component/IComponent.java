package com.cyrotec.app.component;

import android.content.Intent;

import java.util.Map;

public interface IComponent {
    /**
     * 调用组件方法
     *
     * @param method 方法
     * @param args   参数列表
     * @return result
     */
    YmtResult invoke(String method, Map<String, String> args);

    /**
     * Intent-based entry point, separate from invoke's method name and argument map.
     */
    YmtResult handleIntent(Intent intent);
}
