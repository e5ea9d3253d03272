package com.talvono.custom.customlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's location through Android's LocationManager, and its address through the Geocoder,
 * with a default time to wait for a fix.
 */
public class RxLocation {
    private final Context context;
    private final LocationManager locationManager;
    final Geocoder geocoder;
    /**
     * 30 seconds unless setDefaultTimeout changes it. This class only stores the value;
     * requestUpdates does not use it.
     */
    private long defaultTimeoutMillis = TimeUnit.SECONDS.toMillis(30);

    public RxLocation(Context context) {
        // The application context is held, so keeping this object does not keep an activity alive.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context);
    }

    public void setDefaultTimeout(long timeout, TimeUnit unit) {
        defaultTimeoutMillis = unit.toMillis(timeout);
    }

    public long getDefaultTimeoutMillis() {
        return defaultTimeoutMillis;
    }

    /** The first enabled provider, GPS before network, or null when location is off or not allowed. */
    private String provider() {
        // Only fine location is checked; with coarse permission alone, no provider is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    /** Asks for fixes on the main thread; false when location can't be had. */
    @SuppressWarnings("MissingPermission")
    public boolean requestUpdates(LocationListener listener) {
        String provider = provider();
        if (provider == null) {
            return false;
        }
        // A minimum time and distance of 0 ask for every fix the provider gives. The listener runs
        // on the main thread until removeUpdates is called with it.
        locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        return true;
    }

    public void removeUpdates(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    /** The address at that place, or null when the geocoder knows none. */
    public Address address(Location location) {
        try {
            // The geocoder lookup may block while it resolves the place, so this belongs off the
            // main thread.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only one match is asked for, and the first is returned.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
