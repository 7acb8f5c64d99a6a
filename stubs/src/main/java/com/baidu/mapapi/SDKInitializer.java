/*
 * Stand-in for Baidu's map SDK initialiser (not rebuilt): there is no map engine to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
