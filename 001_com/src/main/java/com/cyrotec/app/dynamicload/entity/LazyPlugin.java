package com.cyrotec.app.dynamicload.entity;

/**
 * A plugin apk that is downloaded on demand: where it comes from (url, md5), where it lies
 * (local) and which package and version it holds.
 */
public class LazyPlugin {
    public String packageName;
    public String url;
    public String md5;
    public String local;
    public int versionCode;
}
