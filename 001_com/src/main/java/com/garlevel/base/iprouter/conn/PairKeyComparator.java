package com.garlevel.base.iprouter.conn;

import android.util.Pair;

import java.util.Comparator;

/**
 * Orders the signed fields by name.
 */
class PairKeyComparator implements Comparator<Pair<String, String>> {
    @Override
    public int compare(Pair<String, String> a, Pair<String, String> b) {
        return a.first.compareTo(b.first);
    }
}
