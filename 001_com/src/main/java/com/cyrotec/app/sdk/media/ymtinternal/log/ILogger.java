package com.cyrotec.app.sdk.media.ymtinternal.log;

public interface ILogger {
}
