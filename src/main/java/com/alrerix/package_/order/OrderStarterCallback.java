package com.alrerix.package_.order;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;

/**
 * Result of the activation login request sent by OrderStarter: success keeps the activate login
 * flag.
 */
public class OrderStarterCallback implements ICallback<String> {
    public final OrderStarter starter;

    public OrderStarterCallback(OrderStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onPositive(String data) {
        ActivateLoginFlagUtil.saveActivateLoginFlag(starter.activity);
    }

    @Override
    public void onNegative(Bundle bundle) {
        Logger.logDebug("activate login failed:" + bundle);
    }
}
