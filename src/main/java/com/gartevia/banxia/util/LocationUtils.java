/*
 * Finds where the phone is: the last known fix of the network or GPS provider, or else one fresh
 * fix, then the address of that point through Geocoder (off the main thread). The callback is
 * called on the main thread: onGetAddress (address may be null when none is found) or onFail
 * when there is no permission or no provider.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class LocationUtils {
    private static LocationUtils instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AddressCallback {
        void onGetAddress(Address address, double latitude, double longitude);

        void onFail();
    }

    private LocationUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /** Starts a lookup whose result goes to callback. */
    public void setAddressCallback(final AddressCallback callback) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    resolve(last, callback);
                    return;
                }
            }
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            resolve(location, callback);
                        }

                        @Override
                        public void onStatusChanged(String p, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String p) {
                        }

                        @Override
                        public void onProviderDisabled(String p) {
                        }
                    }, Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        callback.onFail();
    }

    private void resolve(final Location location, final AddressCallback callback) {
        new Thread(() -> {
            Address address = null;
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) address = list.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Address found = address;
            mainHandler.post(() -> callback.onGetAddress(found, location.getLatitude(), location.getLongitude()));
        }).start();
    }
}
