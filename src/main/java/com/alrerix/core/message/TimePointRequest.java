/*
 * Reports a named time point to the message endpoint. The URL is the base URL with
 * ct=message&ac=timePoint appended, and the parameters are the base set plus point and ext, both
 * fixed at construction.
 */
package com.alrerix.core.message;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 时间点上报请求
 */
public class TimePointRequest extends BaseRequest {
    public final String point;
    public final String ext;

    public TimePointRequest(Context context, String point, String ext) {
        super(context);
        this.point = point;
        this.ext = ext;
    }

    @Override
    public String finalUrl() {
        return getBaseUrl().concat("ct=message&ac=timePoint");
    }

    @Override
    public RequestParams params() {
        RequestParams params = super.params();
        params.put("point", point);
        params.put("ext", ext);
        return params;
    }
}
