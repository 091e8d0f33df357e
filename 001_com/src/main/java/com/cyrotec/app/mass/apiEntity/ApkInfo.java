/*
 * Pairs a package name with its md5 string, both set once by the constructor.
 */
package com.cyrotec.app.mass.apiEntity;

public class ApkInfo {
    String package_name;
    String md5;

    public ApkInfo(String package_name, String md5){
        this.package_name = package_name;
        this.md5 = md5;
    }
}
