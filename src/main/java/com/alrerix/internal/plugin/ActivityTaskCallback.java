package com.alrerix.internal.plugin;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;

/**
 * Result of the activation login request sent by ActivityTask: success keeps the activate login
 * flag.
 */
public class ActivityTaskCallback implements ICallback<String> {
    public final ActivityTask task;

    public ActivityTaskCallback(ActivityTask task) {
        this.task = task;
    }

    @Override
    public void onPositive(String data) {
        ActivateLoginFlagUtil.saveActivateLoginFlag(task.activity);
    }

    @Override
    public void onNegative(Bundle bundle) {
        Logger.logDebug("activate login failed:" + bundle);
    }
}
