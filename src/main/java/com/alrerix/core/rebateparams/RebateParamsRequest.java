/*
 * Fetches rebate parameters from "ct=info&ac=rebateParams" with the base class's default
 * parameters, and nests a ViewBinder contract for views that refresh themselves through update().
 */
package com.alrerix.core.rebateparams;

import android.app.Activity;
import android.view.View;

import com.alrerix.package_.network.BaseRequest;

public class RebateParamsRequest extends BaseRequest {

    public RebateParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=rebateParams");
    }

    public static abstract class ViewBinder {

        /**
         * Does nothing by default, so a subclass overrides it only when it needs to capture child
         * views.
         */
        public void bindView(View parent) {

        }

        public abstract void update();
    }
}
