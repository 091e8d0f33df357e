/*
 * A code, value and extra string, each of which may be null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

/**
 * 获取视频合规类型
 *
 */
public class GetVideoComplianceData {
    public @Nullable String code;
    public @Nullable String value;
    public @Nullable String extra1;
}
