/*
 * A bounded queue whose offer makes room when full: it first removes the head (the oldest element)
 * and then inserts the new one.
 */
package com.cyrotec.app.mass.live.utils;

import java.util.concurrent.LinkedBlockingQueue;

public class FixLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {
    public FixLinkedBlockingQueue(int maxPacketQueueSize) {
        super(maxPacketQueueSize);
    }

    @Override
    public boolean offer(E e) {
        if(remainingCapacity() <= 0 ) {
            poll();
        }
        return super.offer(e);
    }
}
