package com.alrerix.core.api;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class ActivateRequest extends BaseRequest
{

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public RequestParams getParams() {
        RequestParams params1 = super.getParams();
        return params1;
    }

    @Override
    public String getUrl() {
        String prefix = getBaseUrl();
        return prefix.concat("ct=system&ac=activate");
    }
}
