/*
 * Requests SDK content: the URL appends "ct=info&ac=sdkContent" to whatever getBaseUrl() returns,
 * and the parameters are exactly those the base buildParams() produces, with nothing added.
 */
package com.alrerix.core.content;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class SdkContentRequest extends BaseRequest{
    public SdkContentRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=sdkContent");
    }

    @Override
    public RequestParams buildParams() {
        return super.buildParams();
    }
}
