/*
 * A status request built with an empty order number. getZeroPadding returns a new four-zero array
 * on each call.
 */
package com.alrerix.package_.paystatus;

import android.app.Activity;

public class StatusQuery extends StatusRequest {

    public StatusQuery(Activity activity) {
        super(activity, "");
    }

    public int[] getZeroPadding() {
        return new int[] {0, 0, 0, 0};
    }
}
