/*
 * Stand-in for ShareSDK's Yixin handler activity (the sharing service is not rebuilt): a plain
 * Activity whose message hook does nothing.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;

public class YixinHandlerActivity extends Activity {

    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
