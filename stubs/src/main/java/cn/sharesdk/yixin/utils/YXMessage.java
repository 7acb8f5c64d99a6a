/*
 * Stand-in for ShareSDK's Yixin message (the sharing service is not rebuilt).
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
