package com.cyrotec.app.plugin.common.interfaces;

import java.util.Map;

/**
 * Told when an apk download has finished, with what the download reports about it.
 */
public interface IYmtApkDownLoad {
    void complete(Map<String, Object> result);
}
