/*
 * A bounded deque whose offer drops the oldest element when full, so the newest ones are kept.
 * pollBatch drains up to a given count in one call.
 */
package com.cyrotec.app.mass.live.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class FixedLinkedBlockingDeque<E> extends LinkedBlockingDeque<E> {
    public FixedLinkedBlockingDeque(int capacity) {
        super(capacity);
    }

    @Override
    public boolean offer(E e) {
        if(remainingCapacity() <= 0){
            poll();
        }

        return super.offer(e);
    }

    public List<E> pollBatch(int size) {
        List<E> data = new ArrayList<>();
        // The loop stops after size elements or when the deque empties. A size of zero or less
        // returns an empty list.
        for(int i=0;i<size&&!isEmpty();i++) {
            data.add(poll());
        }
        return data;
    }
}
