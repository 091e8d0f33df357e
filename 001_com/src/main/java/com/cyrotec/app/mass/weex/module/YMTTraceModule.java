/*
 * Lets Weex pages write messages to the app's Trace log at warn, info, debug and error level. Each
 * level has a message-only form and a form that also takes a detail string, which goes to the
 * matching Trace Detail call. Every call passes the same fixed module path string as its last
 * argument.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.log.trace.Trace;

public class YMTTraceModule extends WXModule {
    @JSMethod
    public void w(String msg) {
        Trace.warnTrace(msg, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void i(String msg) {
        Trace.infoTrace(msg, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void d(String msg) {
        Trace.debugTrace(msg, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void e(String msg) {
        Trace.errorTrace(msg, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void w(String msg, String detail) {
        // The detail goes to Trace as its own argument rather than being joined into msg.
        Trace.warnTraceDetail(msg, detail, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void i(String msg, String detail) {
        Trace.infoTraceDetail(msg, detail, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void d(String msg, String detail) {
        Trace.debugTraceDetail(msg, detail, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }

    @JSMethod
    public void e(String msg, String detail) {
        Trace.errorTraceDetail(msg, detail, "com/ymt360/app/mass/weex/module/YMTTraceModule");
    }
}
