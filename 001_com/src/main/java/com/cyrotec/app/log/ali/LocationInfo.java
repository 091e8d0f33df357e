package com.cyrotec.app.log.ali;

/**
 * Keys of the location section.
 */
public enum LocationInfo implements EventItem {
    LOCATION_LATITUDE("latitude", Number.class),

    LOCATION_LONGITUDE("longitude", Number.class);

    private String name;
    private Class type;

    LocationInfo(String name, Class type) {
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
