/*
 * Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi), a map service: a
 * city search answers with one place named by the keyword, in the requested city, about 300 m
 * north-east of StandInPosition, on the first page (0); an empty keyword or a later page finds
 * nothing.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.location.StandInPosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Searches;

import java.util.Collections;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.city == null || option.city.isEmpty()) {
            return false;
        }
        PoiInfo poi = null;
        if (option.keyword != null && !option.keyword.trim().isEmpty() && option.pageNum == 0) {
            poi = new PoiInfo();
            poi.name = option.keyword.trim();
            poi.address = option.city + poi.name;
            poi.location = new LatLng(StandInPosition.latitude() + 0.002, StandInPosition.longitude() + 0.002);
        }
        final PoiResult result = new PoiResult(poi == null ? null : Collections.singletonList(poi));
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Pending answers are dropped. */
    public void destroy() {
        listener = null;
    }
}
