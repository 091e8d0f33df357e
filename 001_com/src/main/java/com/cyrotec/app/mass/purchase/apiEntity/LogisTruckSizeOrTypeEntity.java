package com.cyrotec.app.mass.purchase.apiEntity;

import java.util.List;

/**
 * The truck types or the truck sizes of LogisticalApi.TruckConfigResponse: a heading and the
 * entries to choose from.
 */
public class LogisTruckSizeOrTypeEntity {
    private String name;
    private List<LogisTruckBaseEntity> list;

    public String getName() {
        return name;
    }

    public List<LogisTruckBaseEntity> getList() {
        return list;
    }
}
