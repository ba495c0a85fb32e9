/*
 * Asks the server for the ad SDK's parameters: the base URL with ct=info&ac=advParams appended,
 * sent with the base class's parameters unchanged.
 */
package com.alrerix.core.adconfig;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 获得广告sdk需要的参数
 */
public class AdParamsRequest extends BaseRequest {
    public AdParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String finalUrl() {
        return getBaseUrl().concat("ct=info&ac=advParams");
    }

    @Override
    public RequestParams params() {
        return super.params();
    }
}
