/*
 * Contract for a customer-service SDK: it is initialised with a context, opens a service window
 * for a named user, and receives logout and activity lifecycle events from the host.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 七鱼客服接口
 */
public interface SWQiyuSdk {

    void init(Context context);

    String getUserId();

    void logout(Context context);

    void toggleNotification(boolean status);

    void showCustomerServiceWindow(Context context, String userName);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent, Activity activity);
}
