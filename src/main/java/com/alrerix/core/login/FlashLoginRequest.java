/*
 * Builds the flash-login call: the token given at construction is added to the inherited
 * parameters under the key token and sent to the user flashLogin action.
 */
package com.alrerix.core.login;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 快速登录接口
 */
public class FlashLoginRequest extends BaseRequest {

    //登录Token
    public final String token;

    public FlashLoginRequest(Activity context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=user&ac=flashLogin");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.add("token", token);
        return params;
    }
}
