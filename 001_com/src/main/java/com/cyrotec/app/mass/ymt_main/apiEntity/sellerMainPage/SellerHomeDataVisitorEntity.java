/*
 * Declares private visitor id, name, portrait, link and city fields, with no accessors and no base
 * class.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class SellerHomeDataVisitorEntity {

    private long visitorId;
    private String name;
    private String portrait;
    private String targetUrl;
    private String city;

}
