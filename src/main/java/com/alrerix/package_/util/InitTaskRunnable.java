/*
 * Reports a payment amount to the ad callback held statically on SWApplication, sending only the
 * part before the first dot, so "12.50" goes out as "12"; nothing is sent while that callback is
 * null.
 */
package com.alrerix.package_.util;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.jsonrequest.ActivityCallback;
import com.alrerix.package_.paystatus.ReportDelay;

public class InitTaskRunnable implements Runnable {
    public final ReportDelay reportDelay;

    public InitTaskRunnable(ResourceUtil.InitTask initTask, ReportDelay reportDelay) {
        this.reportDelay = reportDelay;
    }

    @Override
    public void run() {
        String showMoney = reportDelay.getMoney();
        if (showMoney.contains(".")) showMoney = showMoney.substring(0, showMoney.indexOf("."));

        ActivityCallback commonAdApi = SWApplication.commonAdApi;
        if (commonAdApi == null) {
            return;
        }
        commonAdApi.payEvent(showMoney);
    }
}
