/*
 * A third lazily built, shared length table keyed by ResIds values, filled on the first
 * synchronized getInstance call. It matches LengthTableA except that resId201000 and resId201001
 * map to 80 instead of 0. It matches LengthTableB except that resId200700 maps to 18 instead of
 * 16.
 */
package com.garlevel.securepay.token.model;

import android.util.SparseIntArray;

public final class LengthTableC {
    private static LengthTableC instance = null;
    public SparseIntArray lengths = null;

    private LengthTableC() {

    }

    public static synchronized LengthTableC getInstance() {
        if (instance == null) {
            // instance is set before lengths is filled. A caller going through this synchronized
            // method waits for the lock, so it does not get the table part way through filling.
            instance = new LengthTableC();

            instance.lengths = new SparseIntArray();

            instance.lengths.put(ResIds.resId200100, 16);
            instance.lengths.put(ResIds.resId200101, 16);
            instance.lengths.put(ResIds.resId200200, 18);
            instance.lengths.put(ResIds.resId200201, 44);
            instance.lengths.put(ResIds.resId200300, 288);
            instance.lengths.put(ResIds.resId200301, 16);
            instance.lengths.put(ResIds.resId200402, 50);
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
            // 20 * 4 stores 80 here and for resId201001, the same values LengthTableB uses.
            instance.lengths.put(ResIds.resId201000, 20 * 4);
            instance.lengths.put(ResIds.resId201001, 20 * 4);
            instance.lengths.put(ResIds.resId201100, 13);
        }
        return instance;
    }
}
