// Stand-in for Aliyun's face-verification SDK (com.aliyun.aliyunface, ZIM), which no registry serves; the
// SDK's ZIMResponse is kept in the tree. The callback receives the verification result.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
