/*
 * Holds one mutable global flag, enabled, which starts as true.
 */
package com.cyrotec.app.mass.order;

public class OrderConstants {
    public static boolean enabled = true;
}
