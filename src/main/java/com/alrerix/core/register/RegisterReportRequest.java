/*
 * Reports a registration to "ct=user&ac=registerReport"; unlike most requests here it takes a
 * plain Context, and it sends only the parameters built by BaseRequest.
 */
package com.alrerix.core.register;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class RegisterReportRequest extends BaseRequest {

    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=registerReport");
    }

    @Override
    public RequestParams buildParams() {
        return super.buildParams();
    }
}
