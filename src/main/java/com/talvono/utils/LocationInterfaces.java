/*
 * Callback contract for reporting a resolved Address, a new Location fix, or a failed settings
 * check to a listener.
 */
package com.talvono.utils;

import android.location.Address;
import android.location.Location;

public interface LocationInterfaces {

    void onAddressUpdate(Address address);
    void onLocationUpdate(Location location);
    void onLocationSettingsUnsuccessful();

}
