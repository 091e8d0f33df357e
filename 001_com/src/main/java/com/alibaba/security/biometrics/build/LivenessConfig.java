package com.alibaba.security.biometrics.build;

/**
 * The liveness engine's pass threshold and time limit.
 */
public class LivenessConfig {
    private float threshold;
    private long timeout;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
