package com.lorritor;

public class LogTypes {
    public enum LogLevel2 {
        I, INFO, W, E
    }

    /**
     * The flow a log line belongs to.
     */
    public enum LogStage {
        AUTH, OCR, LIVENESS
    }
}
