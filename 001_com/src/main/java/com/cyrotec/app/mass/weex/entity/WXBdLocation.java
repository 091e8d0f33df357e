package com.cyrotec.app.mass.weex.entity;

/**
 * The parts of a located address that a weex page gets as JSON.
 */
public class WXBdLocation {
    public String adCode;
    public String countryCode;
    public String province;
    public String city;
    public String district;
    public String street;
}
