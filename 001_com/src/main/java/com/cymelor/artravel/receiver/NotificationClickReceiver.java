/*
 * Turns a notification-click broadcast into an REvent that carries the intent's "data" string
 * extra, then posts it on the default EventBus so subscribers can handle it.
 */
package com.cymelor.artravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cymelor.artravel.event.REvent;
import com.cymelor.artravel.event.RequestAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知栏点击监听器。发布REvent到事件处理中心
 *
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This is null if the extra is absent, and it is passed on unchanged.
        String data = intent.getStringExtra("data");
        REvent event = new REvent(RequestAction.Notifaction.action());
        event.setData(data);
        EventBus.getDefault().post(event);
    }
}
