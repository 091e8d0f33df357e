/*
 * Adapts the component logger interface onto Trace. verbose, debug and info each call
 * Trace.infoTraceDetail with the tag, message and this class's owner path, so all three arrive in
 * trace at the same info level and cannot be told apart there.
 */
package com.cyrotec.app.mass.manager.interfaces;

import com.cyrotec.app.component.ILogger;
import com.cyrotec.app.log.trace.Trace;

public class ComponentLogger implements ILogger {
    @Override
    public void verbose(String tag, String msg) {
        Trace.infoTraceDetail(tag, msg, "com/ymt360/app/mass/manager/interfaces/ComponentLogger");
    }

    @Override
    public void debug(String tag, String msg) {
        Trace.infoTraceDetail(tag, msg, "com/ymt360/app/mass/manager/interfaces/ComponentLogger");
    }

    @Override
    public void info(String tag, String msg) {
        Trace.infoTraceDetail(tag, msg, "com/ymt360/app/mass/manager/interfaces/ComponentLogger");
    }

    @Override
    public void warn(String tag, Object... msgs) {

    }

    @Override
    public void error(String tag, Object... msgs) {

    }

    @Override
    public void wtf(String tag, Object... msgs) {

    }

    @Override
    public void fatal(String tag, Object... msgs) {

    }

    @Override
    public void log(String level, String tag, Object... msgs) {

    }
}
