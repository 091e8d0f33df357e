package com.getcapacitor.apiEntity;

/**
 * A page package the app holds: its name, the version installed and the folder it lies in. Sent to
 * the server to ask for updates.
 */
public class AssetItem {
    public String id;
    public int version;
    public transient String path;

    public AssetItem(String id, int version, String path) {
        this.id = id;
        this.version = version;
        this.path = path;
    }
}
