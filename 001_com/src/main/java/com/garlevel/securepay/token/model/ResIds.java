/*
 * Declares the integer keys that the LengthTable classes use, as public static ints. Each value
 * equals the digits in its name; for example, resId200300 is 200300. @IdRes only marks them for
 * Android lint as id values. The fields are not final, so a reassignment changes what later
 * lookups and later table fills use.
 */
package com.garlevel.securepay.token.model;

import androidx.annotation.IdRes;

public final class ResIds {
    @IdRes
    public static int resId200100 = 200100;
    @IdRes
    public static int resId200101 = 200101;
    @IdRes
    public static int resId200200 = 200200;
    @IdRes
    public static int resId200201 = 200201;
    @IdRes
    public static int resId200300 = 200300;
    @IdRes
    public static int resId200301 = 200301;
    @IdRes
    public static int resId200400 = 200400;
    @IdRes
    public static int resId200401 = 200401;
    @IdRes
    public static int resId200402 = 200402;
    @IdRes
    public static int resId200403 = 200403;
    @IdRes
    public static int resId200404 = 200404;
    @IdRes
    public static int resId200405 = 200405;
    @IdRes
    public static int resId200500 = 200500;
    @IdRes
    public static int resId200501 = 200501;
    @IdRes
    public static int resId200600 = 200600;
    @IdRes
    public static int resId200601 = 200601;
    @IdRes
    public static int resId200700 = 200700;
    @IdRes
    public static int resId200701 = 200701;
    @IdRes
    public static int resId200800 = 200800;
    @IdRes
    public static int resId200801 = 200801;
    @IdRes
    public static int resId200900 = 200900;
    @IdRes
    public static int resId201000 = 201000;
    @IdRes
    public static int resId201001 = 201001;
    @IdRes
    public static int resId201100 = 201100;
}
