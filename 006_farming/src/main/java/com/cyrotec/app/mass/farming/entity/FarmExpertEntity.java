/*
 * Holds one expert's name, portrait and customer id, plus a tag with group and type ids.
 */
package com.cyrotec.app.mass.farming.entity;

public class FarmExpertEntity {
    public FarmExpertTagEntity tag;
    public String name;
    public String portrait;
    public int customer_id;

}
