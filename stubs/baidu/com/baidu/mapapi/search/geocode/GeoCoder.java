/*
 * Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode), a map service:
 * a reverse geocode answers with an address made of the StandInPosition city and the point's
 * coordinates rounded to four places (about 10 m).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.location.StandInPosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Searches;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        if (at == null) {
            return false;
        }
        final String city = StandInPosition.city();
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(String.format(Locale.US,
                            "%s(%.4f,%.4f)附近", city, at.latitude, at.longitude), city));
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
