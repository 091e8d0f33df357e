package com.alibaba.security.biometrics.build;

public interface PlayCompletionCallback {
    void onComplete();
}
