/*
 * Runnable that, when run, sends an ActivateLoginRequest for the held activity through
 * RequestManager, handing the outcome to an ActivityTaskCallback built around this task.
 */
package com.alrerix.internal.plugin;

import android.app.Activity;

import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.helper.ActivateLoginRequest;

public class ActivityTask implements Runnable {
    public final Activity activity;

    public ActivityTask(CrashReporter outer, Activity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        RequestManager.requestWithDialog(new ActivateLoginRequest(activity), new ActivityTaskCallback(this), false);
    }
}
