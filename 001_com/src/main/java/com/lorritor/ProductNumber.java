package com.lorritor;

/**
 * The product number that goes with a transaction: this SDK version numbers its products by
 * their transaction codes.
 */
public class ProductNumber {
    public static String forTranscode(String transcode) {
        return transcode == null ? "" : transcode;
    }
}
