/*
 * Request for the info externalArgs action. Its URL is the base URL with that query appended, and
 * getParams adds nothing beyond the inherited parameters.
 */
package com.alrerix.package_.context;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * SDK获取外部参数接口
 */
public class ExternalArgsRequest extends BaseRequest {

    public ExternalArgsRequest(Activity context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=info&ac=externalArgs");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}
