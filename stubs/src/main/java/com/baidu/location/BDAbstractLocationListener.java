/*
 * Stand-in for Baidu's location listener base (the location service is not rebuilt): the
 * LocationClient stand-in calls it with each fix and each diagnostic.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
