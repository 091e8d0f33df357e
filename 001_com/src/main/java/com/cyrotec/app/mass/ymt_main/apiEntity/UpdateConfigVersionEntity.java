/*
 * Carries three long values as public fields, each zero until assigned.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class UpdateConfigVersionEntity {
    public long seller_main_page;
    public long seller_page_struct_version;
    public long main_page_struct_version;
}
