/*
 * Adds a package-private test string and prints it before the BaseDisplay fields in toString.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

public class TestDisplay extends BaseDisplay {

    @Nullable
    String test;

    @Override
    public String toString() {
        return "TestDisplay{" +
                "test='" + test + '\'' +
                "} " + super.toString();
    }
}
