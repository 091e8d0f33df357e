/*
 * Has the same shape as LengthTableA: a lazily filled, process-wide SparseIntArray from ResIds
 * values to lengths, built on the first synchronized getInstance call and shared by every caller
 * after that. Its entries differ from LengthTableA in three places only: resId200700 maps to 16
 * here against 18, and resId201000 and resId201001 map to 80 here against 0.
 */
package com.garlevel.securepay.token.model;

import android.util.SparseIntArray;

public final class LengthTableB {
    private static LengthTableB instance = null;
    public SparseIntArray lengths = null;

    private LengthTableB() {

    }

    public static synchronized LengthTableB getInstance() {
        if (instance == null) {
            instance = new LengthTableB();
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
            // This 16 is where the table departs from LengthTableA and LengthTableC, which both
            // map this key to 18.
            instance.lengths.put(ResIds.resId200700, 16);
            instance.lengths.put(ResIds.resId200701, 25);
            instance.lengths.put(ResIds.resId200800, 14);
            instance.lengths.put(ResIds.resId200801, 30);
            instance.lengths.put(ResIds.resId200900, 18);
            // 20 * 4 stores 80 for both this key and the next. A non-zero value here, unlike the 0
            // in LengthTableA, is distinct from what get returns for a missing key.
            instance.lengths.put(ResIds.resId201000, 20 * 4);
            instance.lengths.put(ResIds.resId201001, 20 * 4);
            instance.lengths.put(ResIds.resId201100, 13);
        }
        return instance;
    }
}
