package com.aliyun.aliyunface.api;

/**
 * Receives the outcome of a face verification; the return value tells whether it was handled.
 */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
