/*
 * A navigation group with its own id and name that holds a list of stubs; the navigation response
 * returns a list of these groups.
 */
package com.cyrotec.app.mass.farming.entity;

import java.util.ArrayList;

public class FarmingNavigationEntity {
    public int id;
    public String name;
    public ArrayList<FarmingNavigationStubEntity> list;
}
