package com.cymelor.artravel.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * Yixin entry activity; handling is inherited from YixinHandlerActivity.
 */
public class YXEntryActivity extends YixinHandlerActivity {

    /**
     * Overriding with an empty body drops every incoming Yixin message; the inherited share
     * handling still runs.
     */
    @Override
    public void onReceiveMessageFromYX(YXMessage msg) {
        // Messages from Yixin are ignored.
    }
}
