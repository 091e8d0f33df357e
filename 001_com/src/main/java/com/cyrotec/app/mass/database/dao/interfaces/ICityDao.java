/*
 * Declares lookups over one location hierarchy of provinces, cities and counties, all held as City
 * objects. Children are found by parent id and single entries by id or name. Names come back one
 * at a time, as a full name, or as an id-to-name map.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;

import java.util.LinkedHashMap;
import java.util.List;

public interface ICityDao {
    List<City> getProvinces();

    List<City> getCities(int upid);

    List<City> getCounties(int upid);

    City getLocationById(int locationId);

    City getLocationByName(String name);

    String getLocationName(int locationId);

    String getLocationFullName(int locationId);

    String getLocationFullName(LocationEntity location);

    LinkedHashMap<Integer, String> getLocationNames(Integer[] ids);

    City getCountyByName(City city, String name);

    List<String> getMunicipalitiesId();

    /**
     * The id of the city or province a location belongs to.
     */
    int getParentId(int locationId);
}
