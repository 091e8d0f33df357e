// Stand-in for the Baidu location SDK (not served by any registry): locates through the platform LocationManager (no fix gives a failed BDLocation).
package com.baidu.location;

public class Address {
    public String address;
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String street;
    public String streetNumber;
    public String adcode;
}
