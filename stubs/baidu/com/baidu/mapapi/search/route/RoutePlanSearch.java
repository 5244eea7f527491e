/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch (com.baidu.mapapi.search.route), a map
 * service: a walking search answers with one route, a straight line from start to end, its
 * great-circle length in metres and its time at a walking pace of 1.2 m/s; while the system
 * property standin.route.notfound is "true" it answers that no route was found.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private static final double WALKING_SPEED = 1.2;

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            return false;
        }
        LatLng from = option.from.location, to = option.to.location;
        double metres = Searches.metres(from.latitude, from.longitude, to.latitude, to.longitude);
        WalkingRouteLine line = new WalkingRouteLine((int) Math.round(metres), (int) Math.round(metres / WALKING_SPEED),
                Collections.singletonList(new WalkingRouteLine.WalkingStep(Arrays.asList(from, to))));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        if (Boolean.getBoolean("standin.route.notfound")) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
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
