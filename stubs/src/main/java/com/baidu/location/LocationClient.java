/*
 * Stand-in for Baidu's location client (the location service and the device are not rebuilt):
 * hands on to Android's LocationManager. start asks the GPS provider for updates at the option's
 * scan span and hands each fix, as a BDLocation, to every registered listener; without location
 * permission it asks nothing and reports diagnostic type 4 instead.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int DIAGNOSTIC_NO_PERMISSION = 4;

    private final Context context;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener gpsListener = fix -> {
        BDLocation location = new BDLocation(fix);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onLocDiagnosticMessage(0, DIAGNOSTIC_NO_PERMISSION, "no location permission");
            }
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpan(), 0,
                gpsListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(gpsListener);
    }

    public void restart() {
        stop();
        start();
    }
}
