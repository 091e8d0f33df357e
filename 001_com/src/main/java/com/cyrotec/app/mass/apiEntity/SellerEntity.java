package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;

/**
 * A seller with the list of its records (DebugUtils appends sample records to it in debug mode).
 */
public class SellerEntity {
    private ArrayList<RecordEntity> records = new ArrayList<RecordEntity>();

    public ArrayList<RecordEntity> getRecords() {
        return records;
    }
}
