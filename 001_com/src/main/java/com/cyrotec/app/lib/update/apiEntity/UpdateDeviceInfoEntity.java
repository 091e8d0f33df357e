package com.cyrotec.app.lib.update.apiEntity;

/**
 * Device part of an update report: network kind (NetUtil) and free external storage in bytes.
 */
public class UpdateDeviceInfoEntity {
    public int net_status;
    public long storage_space;
}
