package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The state of the running face check: its parameters, retries, screen size, the result and
 * statistics it reports, and the steps it went through.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();
    private Bundle params;
    private int retryTimes;
    private int screenWidth;
    private int screenHeight;
    private LivenessResult livenessResult = new LivenessResult();
    private LivenessStat livenessStat = new LivenessStat();
    private final StateTracker stateTracker = new StateTracker();

    public static SdkContext getInstance() {
        return instance;
    }

    public Bundle getParams() {
        return params;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setScreenWidth(int width) {
        this.screenWidth = width;
    }

    public void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    public LivenessResult getLivenessResult() {
        return livenessResult;
    }

    public LivenessStat getLivenessStat() {
        return livenessStat;
    }

    public StateTracker getStateTracker() {
        return stateTracker;
    }

    /**
     * The result handed back: end time, result code and retries.
     */
    public static class LivenessResult implements Serializable {
        private long et;
        private int r;
        private int rt;

        public void setEt(long et) {
            this.et = et;
        }

        public void setR(int r) {
            this.r = r;
        }

        public void setRt(int rt) {
            this.rt = rt;
        }
    }

    /**
     * Statistics of the check: end time and result code.
     */
    public static class LivenessStat implements Serializable {
        private long et;
        private int r;

        public void setEt(long et) {
            this.et = et;
        }

        public void setR(int r) {
            this.r = r;
        }
    }

    /**
     * The last step the check reached.
     */
    public static class StateTracker {
        private int state;

        public void track(int state) {
            this.state = state;
        }
    }
}
