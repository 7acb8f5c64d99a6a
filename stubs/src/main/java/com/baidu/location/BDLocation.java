/*
 * Stand-in for Baidu's location result (the location service is not rebuilt): filled from an
 * android.location.Location fix. Address, description, POI and indoor fields stay null, since
 * the stand-in resolves no address.
 */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    /** Baidu's location type for a GPS fix. */
    private static final int TYPE_GPS_LOCATION = 61;

    private final Location fix;

    public BDLocation(Location fix) {
        this.fix = fix;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public double getAltitude() {
        return fix.getAltitude();
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
    }

    public int getLocType() {
        return TYPE_GPS_LOCATION;
    }

    public String getLocationID() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<?> getPoiList() {
        return null;
    }

    public String getBuildingID() {
        return null;
    }

    public String getBuildingName() {
        return null;
    }

    public String getFloor() {
        return null;
    }
}
