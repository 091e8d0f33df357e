/*
 * Single entry point for a Flutter method-call action: implementations read the call's arguments
 * and reply through result.
 */
package com.cyrotec.app.mass.flutter.action;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Describe: 自定义功能抽象接口
 */
public interface IAction {
    void execute(@NonNull MethodCall call, @NonNull MethodChannel.Result result);
}
