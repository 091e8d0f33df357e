package com.cyrotec.app.mass.live.utils;

import java.util.ArrayList;

public class FixedArrayList<E> extends ArrayList<E> {

    int fixedSize;

    public FixedArrayList(int fixedSize) {
        this.fixedSize = fixedSize;
    }

    /**
     * Appends the specified element to the end of this list.
     *
     * @param e element to be appended to this list
     * @return <tt>true</tt> (as specified by {@link Collection#add})
     */
    @Override
    public boolean add(E e) {
        // Only this add evicts the oldest element. A fixedSize of 0 makes remove(0) throw on an
        // empty list.
        if(size() >= fixedSize) {
            remove(0);
        }
        return super.add(e);
    }
}
