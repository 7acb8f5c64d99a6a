/*
 * The location handed to Unity as Gson JSON: available is false until a fix is known.
 */
package com.cymelor.artravel.data;

public class RDLocation {

    private boolean available;
    private double altitude;
    private double latitude;
    private double longitude;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
