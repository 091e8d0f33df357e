package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.LocationEntity;

import java.util.ArrayList;

/**
 * The addresses the user picked most often.
 */
public interface ICommenAddressDao {
    void saveAddress(LocationEntity location);

    ArrayList<LocationEntity> getAllAddresses();

    boolean updateAddress(LocationEntity location);
}
