/*
 * Stand-in for the Unity engine's player (not rebuilt): UnitySendMessage logs each message under
 * the tag "Unity" as "GameObject.Method: message", which is what the engine would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
