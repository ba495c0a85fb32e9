// Stand-in for the aggregator framework's com.dcproxy.framework.util.MessageService (its message
// push connection, opened after login). The stand-in only logs it.
package com.dcproxy.framework.util;

import android.app.Activity;

public class MessageService {

    public static void getConnet(Activity activity) {
        DcLogUtil.d("MessageService", "connected: " + activity);
    }
}
