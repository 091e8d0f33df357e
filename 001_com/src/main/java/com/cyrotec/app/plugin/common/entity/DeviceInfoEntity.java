/*
 * Holds a device's brand, model, OS version, origin and customer id, each of which may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class DeviceInfoEntity {
    @Nullable
    public String brand;
    @Nullable
    public String model;
    @Nullable
    public String os_version;
    @Nullable
    public String origin;
    @Nullable
    public String customer_id;//客户id
}
