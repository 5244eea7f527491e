/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the
 * address of a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    /**
     * Only city here; the SDK's AddressComponent also carries province, district and street.
     */
    public static class AddressComponent {
        public String city;
    }

    private final String address;
    private final AddressComponent detail = new AddressComponent();

    ReverseGeoCodeResult(String address, String city) {
        this.address = address;
        detail.city = city;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
