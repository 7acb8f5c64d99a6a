package com.cymelor.artravel.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/**
 * Alipay share entry activity; all handling is inherited from AlipayHandlerActivity.
 */
public class ShareEntryActivity extends AlipayHandlerActivity {

}
