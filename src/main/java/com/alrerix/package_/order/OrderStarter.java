/*
 * A Runnable that, when run, sends an activation login request for the held activity through the
 * request manager with a dialog, using a callback that keeps this starter.
 */
package com.alrerix.package_.order;

import android.app.Activity;

import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.helper.ActivateLoginRequest;

public final class OrderStarter implements Runnable {

    public final Activity activity;

    public OrderStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivateLoginRequest request = new ActivateLoginRequest(activity);
        OrderStarterCallback callback = new OrderStarterCallback(this);
        // The flag array starts as false. Because it is an array, whoever receives it can change
        // it.
        RequestManager.requestWithDialog(request, callback, new boolean[] {false});
    }
}
