// Stand-in for the Baidu map and search SDK (not served by any registry): map views draw nothing; searches answer with empty results.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName;
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
        public int adcode;
    }

    private final LatLng location;
    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList = new ArrayList<>();

    public ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return null;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
