package com.chinaums.face.sdk.config;

public class Config {
    /** The face engine's licence file in the app's assets. */
    public static final String licenseFileName = "idl-license.face-android";
}
