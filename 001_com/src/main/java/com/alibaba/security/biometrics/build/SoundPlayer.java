package com.alibaba.security.biometrics.build;

/**
 * Plays the voice prompts of the face check.
 */
public interface SoundPlayer {
    int play(int resid);

    int playResource(int resid, PlayCompletionCallback callback);

    void stop();

    void setMuted(boolean muted);

    boolean isMuted();

    void release();
}
