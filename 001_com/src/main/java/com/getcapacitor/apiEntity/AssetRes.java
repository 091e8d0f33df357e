package com.getcapacitor.apiEntity;

/**
 * A page package version as the server or a package's Manifest.json describes it: the full
 * package (url, md5) or a patch against the installed one (patch_url), and the lowest app
 * version code it needs.
 */
public class AssetRes {
    public String id;
    public int version;
    public String url;
    public String md5;
    public String patch_url;
    public int android_fcode;
}
