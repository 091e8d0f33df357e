/*
 * Hands out increasing message sequence numbers as strings, saving each one through the
 * preferences provider so numbering carries on once the in-memory counter is reloaded.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.manager;

import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息序号
 * 生成唯一序号
 */
public class SequenceManager {
    private volatile static SequenceManager INSTANCE;

    private YmtBaseChatSdkHolder mHolder;

    public static SequenceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SequenceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SequenceManager();
                }
            }
        }
        return INSTANCE;
    }

    private SequenceManager() {
        mHolder = YmtBaseChatSdkHolder.getInstance();
    }

    private volatile AtomicLong sequence = new AtomicLong(0);

    /**
     * A zero counter counts as not loaded and is seeded from the stored value; for example, a
     * stored 41 yields "42", and 42 is saved.
     */
    public synchronized String generateSequence() {
        if (sequence.get() == 0) {
            sequence.getAndSet(mHolder.getPreferencesProvider().getMessageSequence());
        }
        long next = sequence.addAndGet(1);
        mHolder.getPreferencesProvider().setMessageSequence(next);
        return String.valueOf(next);
    }

    /**
     * Replaces the counter; passing 0 makes the next generateSequence reload from preferences.
     */
    public void getAndSet(long sequence) {
        this.sequence.getAndSet(sequence);
    }
}
