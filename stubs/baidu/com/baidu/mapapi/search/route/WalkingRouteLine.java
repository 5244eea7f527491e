/*
 * Stand-in for the Baidu search SDK's WalkingRouteLine (com.baidu.mapapi.search.route): a walking
 * route, its length, its time and its steps' points (for drawing it).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine {
    public static class WalkingStep {
        private final List<LatLng> wayPoints;

        WalkingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final int distance;
    private final int duration;
    private final List<WalkingStep> steps;

    WalkingRouteLine(int distance, int duration, List<WalkingStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }
}
