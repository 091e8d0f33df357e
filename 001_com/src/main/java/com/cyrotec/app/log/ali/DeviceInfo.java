/*
 * Lists the device_info keys that putDeviceInfo accepts, each with its JSON name and the type its
 * value is checked against.
 */
package com.cyrotec.app.log.ali;

public enum DeviceInfo implements EventItem {
    DEVICEINFO_BRAND("brand", String.class),
    DEVICEINFO_DEVICE_NAME("device_name", String.class),
    DEVICEINFO_OS_VERSION("os_version", String.class),
    DEVICEINFO_ROM_VERSION("rom_version", String.class),
    DEVICEINFO_ARMEABI("armeabi", String.class),
    /**
     * Memory sizes must be Number values: 512 is written as a JSON number, while the text "512"
     * makes the put throw.
     */
    DEVICEINFO_EXTERNAL_MEMORY("external_memory", Number.class),
    DEVICEINFO_INTERNAL_MEMORY("internal_memory", Number.class),
    DEVICEINFO_NET_TYPE("net_type", String.class);

    private String name;
    private Class type;

    DeviceInfo(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class getType() {
        return type;
    }

}
