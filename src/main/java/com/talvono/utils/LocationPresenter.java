/*
 * Passes location fixes and their addresses to the attached view, and reports once when no
 * location can be had. Each fix reaches the view at once, and its address follows after a lookup
 * on a worker thread that is handed back to the main-looper handler. startLocationRefresh arms a
 * single timeout on that handler. A fix cancels the timeout; if it fires first, updates stop and
 * reportFailure runs. attachView starts a refresh, and detachView stops updates and the timeout,
 * but it leaves failureReported as it is.
 */
package com.talvono.utils;

import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvono.custom.customlocation.RxLocation;

/**
 * Hands the attached view each location fix and its address. When location can't be had (off,
 * not allowed, or no fix in time) the view is told once; asking again after that tells it no more
 * until a fix arrives.
 */
public class LocationPresenter {
    private final RxLocation rxLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationInterfaces view;
    /**
     * Set by the first reported failure and cleared only by a fix, so repeated refreshes while
     * location stays unavailable reach the view once.
     */
    private boolean failureReported;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            handler.removeCallbacks(timeout);
            failureReported = false;
            if (view == null) {
                return;
            }
            view.onLocationUpdate(location);
            // The geocoder may go to the network, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Address address = rxLocation.address(location);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been detached during the lookup, so it is checked
                            // again here on the main thread before the address is delivered.
                            if (view != null) {
                                view.onAddressUpdate(address);
                            }
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            rxLocation.removeUpdates(listener);
            reportFailure();
        }
    };

    public LocationPresenter(RxLocation rxLocation) {
        this.rxLocation = rxLocation;
    }

    public void attachView(LocationInterfaces view) {
        this.view = view;
        startLocationRefresh();
    }

    public void detachView() {
        view = null;
        handler.removeCallbacks(timeout);
        rxLocation.removeUpdates(listener);
    }

    public void startLocationRefresh() {
        if (view == null) {
            return;
        }
        // Removing any earlier timeout first keeps at most one pending.
        handler.removeCallbacks(timeout);
        // A false result means updates could not start, so no timeout is armed and the failure is
        // reported at once.
        if (rxLocation.requestUpdates(listener)) {
            handler.postDelayed(timeout, rxLocation.getDefaultTimeoutMillis());
        } else {
            reportFailure();
        }
    }

    private void reportFailure() {
        if (view != null && !failureReported) {
            failureReported = true;
            view.onLocationSettingsUnsuccessful();
        }
    }
}
