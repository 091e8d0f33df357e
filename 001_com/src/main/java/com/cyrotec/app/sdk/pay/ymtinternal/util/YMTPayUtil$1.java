/*
 * HashSet subclass whose constructor preloads three integer codes.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import java.util.HashSet;

final class YMTPayUtil$1 extends HashSet<Integer> {
    YMTPayUtil$1() {
        this.add(24001);
        this.add(24201);
        this.add(24401);
    }
}
