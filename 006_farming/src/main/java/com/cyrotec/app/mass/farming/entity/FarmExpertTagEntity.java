/*
 * Pairs a group id with a type id; FarmExpertEntity holds one of these as its tag.
 */
package com.cyrotec.app.mass.farming.entity;

public class FarmExpertTagEntity {
    public int group_id;
    public int type_id;
}
