/*
 * Request for the system activate action, built the same way with the base URL plus the query and
 * the inherited parameters unchanged; it accepts any Context, not only an Activity.
 */
package com.alrerix.package_.helper;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 激活接口
 */
public class ActivateRequest extends BaseRequest {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=system&ac=activate");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}
