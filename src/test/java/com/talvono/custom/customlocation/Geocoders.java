package com.talvono.custom.customlocation;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;

import java.lang.reflect.Field;
import java.util.Collections;

/** Tells a screen's geocoder, through Robolectric, the address it knows for any place. */
public final class Geocoders {

    private Geocoders() {
    }

    /** The screen keeps its RxLocation in a private field named rxLocation. */
    public static void answer(Object screen, Address address) throws ReflectiveOperationException {
        // getDeclaredField looks only at the screen's own class, so a rxLocation field inherited
        // from a superclass throws NoSuchFieldException.
        Field field = screen.getClass().getDeclaredField("rxLocation");
        field.setAccessible(true);
        shadowOf(((RxLocation) field.get(screen)).geocoder).setFromLocation(Collections.singletonList(address));
    }
}
