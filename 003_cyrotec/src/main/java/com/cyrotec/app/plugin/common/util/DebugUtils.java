/*
 * In debug mode only, adds five generated entries to a seller's records or to a property list, so
 * screens can be seen filled. Outside debug mode both methods leave their argument untouched.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.mass.apiEntity.PropertyEntity;
import com.cyrotec.app.mass.apiEntity.RecordEntity;
import com.cyrotec.app.mass.apiEntity.SellerEntity;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;

public class DebugUtils {
    public static void addDebugRecords(SellerEntity it){
        if( BaseYMTApp.getInstance().isDebugMode()) {
            for (int i = 0; i < 5; i++) {
                RecordEntity recordEntity = new RecordEntity();
                recordEntity.setInfo("info---333333333333333333333333333333333333333333-" + i);
                recordEntity.setTime("time--" + i);
                // Adds to the list that getRecords() returns, so it must be non-null, and repeated
                // calls keep growing it.
                it.getRecords().add(recordEntity);
            }
        }
    }

    public static void addDebugProperties(ArrayList<PropertyEntity> properties){
        if( BaseYMTApp.getInstance().isDebugMode()) {
            for (int i = 0; i < 5; i++) {
                // Only the strings vary with i: the third entry gets "n2", "v2" and "u2", while 0L
                // and null stay fixed.
                PropertyEntity propertyEntity = new PropertyEntity(0L, "n"+i, null, "v"+i, "u"+i);
                properties.add(propertyEntity);
            }
        }
    }
}
