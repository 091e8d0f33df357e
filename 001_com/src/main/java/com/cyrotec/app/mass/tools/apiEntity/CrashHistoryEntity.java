package com.cyrotec.app.mass.tools.apiEntity;

/**
 * One recorded crash as the crash list reads it back from its file; crash_cause holds the causes
 * separated by "＄".
 */
public class CrashHistoryEntity {
    public String crash_msg;
    public String crash_cause;
    public String time;
}
