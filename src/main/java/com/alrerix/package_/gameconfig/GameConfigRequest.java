/*
 * Requests the game config from the base URL plus ct=info&ac=gameConfig, and getParams returns the
 * base parameters without adding any.
 */
package com.alrerix.package_.gameconfig;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class GameConfigRequest extends BaseRequest {
    public GameConfigRequest(Context context) {
        super(context);
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder(getBaseUrl());
        sb.append("ct=info&ac=gameConfig");
        return sb.toString();
    }
}
