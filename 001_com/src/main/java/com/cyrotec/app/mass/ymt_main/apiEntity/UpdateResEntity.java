/*
 * Holds one public int field, which stays zero until assigned.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class UpdateResEntity {
    public int is_buyer_verify;
}
