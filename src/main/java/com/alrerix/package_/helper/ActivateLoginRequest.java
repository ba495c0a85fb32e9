/*
 * Request for the system activateLogin action: the URL appends that query to the base URL, and
 * getParams passes the inherited parameters through unchanged.
 */
package com.alrerix.package_.helper;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 激活登录请求
 */
public class ActivateLoginRequest extends BaseRequest {
    public ActivateLoginRequest(Activity context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=system&ac=activateLogin");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}
