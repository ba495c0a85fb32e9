/*
 * Defines a request whose URL is the base URL with the system activate query appended, and whose
 * parameters are the base request's own, unchanged.
 */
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
        return super.getParams();
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=system&ac=activate");
    }
}
