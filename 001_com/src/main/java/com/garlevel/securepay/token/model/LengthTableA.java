/*
 * Lazily builds one shared SparseIntArray that maps ResIds values to integer lengths, and hands it
 * out through getInstance. The table is filled once, under the class lock, on the first call, and
 * every later call returns the same instance. Because lengths is a public mutable field, a change
 * made by any caller is seen by all others.
 */
package com.garlevel.securepay.token.model;

import android.util.SparseIntArray;

public final class LengthTableA {
    private static LengthTableA instance = null;
    /**
     * The keys are the ResIds values as read when the table is filled. Reassigning a ResIds field
     * afterwards does not rekey the table.
     */
    public SparseIntArray lengths = null;

    private LengthTableA() {

    }

    public static synchronized LengthTableA getInstance() {
        if (instance == null) {
            instance = new LengthTableA();
            instance.lengths = new SparseIntArray();
            instance.lengths.put(ResIds.resId200100, 16);
            instance.lengths.put(ResIds.resId200101, 16);
            instance.lengths.put(ResIds.resId200200, 18);
            instance.lengths.put(ResIds.resId200201, 44);
            instance.lengths.put(ResIds.resId200300, 288);
            instance.lengths.put(ResIds.resId200301, 16);
            instance.lengths.put(ResIds.resId200402, 50);
            // The product is stored already multiplied: 40 * 4 gives 160, and 20 * 5 below gives
            // 100.
            instance.lengths.put(ResIds.resId200403, 40 * 4);
            instance.lengths.put(ResIds.resId200404, 40);
            instance.lengths.put(ResIds.resId200405, 20 * 5);
            instance.lengths.put(ResIds.resId200400, 42);
            instance.lengths.put(ResIds.resId200401, 50);
            instance.lengths.put(ResIds.resId200500, 8);
            instance.lengths.put(ResIds.resId200501, 16);
            instance.lengths.put(ResIds.resId200600, 8);
            instance.lengths.put(ResIds.resId200601, 66);
            instance.lengths.put(ResIds.resId200700, 18);
            instance.lengths.put(ResIds.resId200701, 25);
            instance.lengths.put(ResIds.resId200800, 14);
            instance.lengths.put(ResIds.resId200801, 30);
            instance.lengths.put(ResIds.resId200900, 18);
            // SparseIntArray.get(key) also returns 0 for a key that is missing. These two entries
            // therefore read the same as absent, unless the caller passes its own default to get.
            instance.lengths.put(ResIds.resId201000, 0);
            instance.lengths.put(ResIds.resId201001, 0);
            instance.lengths.put(ResIds.resId201100, 13);
        }
        return instance;
    }
}
