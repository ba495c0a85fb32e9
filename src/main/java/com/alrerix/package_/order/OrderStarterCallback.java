package com.alrerix.package_.order;

import com.alrerix.internal.plugin.ActivityTask;
import com.alrerix.internal.plugin.ActivityTaskCallback;

/**
 * Result of the activation login request sent by OrderStarter, which repeats ActivityTask: handled
 * as ActivityTaskCallback handles it.
 */
public class OrderStarterCallback extends ActivityTaskCallback {
    public OrderStarterCallback(OrderStarter starter) {
        super(new ActivityTask(null, starter.activity));
    }
}
