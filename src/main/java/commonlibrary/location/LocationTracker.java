/*
 * Feeds GPS fixes from the system LocationManager into the static BaseApplication.lastLocation,
 * where other code reads the latest position. Callers bracket the period they need updates with
 * startLocating and stopLocating.
 */
package commonlibrary.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import commonlibrary.application.BaseApplication;

public class LocationTracker {

    private Context context;
    private LocationManager locationManager;

    public LocationTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocating() {
        // Asks for a fix at most every 1000 ms, and only after at least 1 metre of movement; the
        // system throws SecurityException if location permission is missing.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, listener);
    }

    public void stopLocating() {
        // Works only because this is the same listener instance that startLocating registered.
        locationManager.removeUpdates(listener);
    }

    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null){
                // Null fixes are skipped, so lastLocation keeps the last real position.
                BaseApplication.lastLocation = location;
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
}
