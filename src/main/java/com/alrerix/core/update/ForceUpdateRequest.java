/*
 * Request for the info forceUpdate action; getParams returns the inherited parameters unchanged,
 * so only the base set is sent.
 */
package com.alrerix.core.update;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 强制升级
 */
public class ForceUpdateRequest extends BaseRequest {

    public ForceUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=info&ac=forceUpdate");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}
