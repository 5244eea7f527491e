/*
 * Stand-in for the Baidu search SDK's PoiCitySearchOption (com.baidu.mapapi.search.poi): the
 * page asked for counts from 0 (the stand-in's answers fit on that first page), the page
 * capacity is the number of places on a page.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
