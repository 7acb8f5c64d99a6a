/*
 * Stand-in for ShareSDK's Alipay handler activity (the sharing service is not rebuilt): a plain
 * Activity.
 */
package cn.sharesdk.alipay.utils;

import android.app.Activity;

public class AlipayHandlerActivity extends Activity {
}
