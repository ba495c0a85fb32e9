/*
 * Describes the crash report call. Its URL appends the system crash action to the base URL, and
 * getParams adds the crash message given at construction to the inherited parameters.
 */
package com.alrerix.core.crash;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 崩溃信息上报接口
 */

public class CrashReportRequest extends BaseRequest {

    public final String crashMessage;

    public CrashReportRequest(Context context, String crashMessage) {
        super(context);
        this.crashMessage = crashMessage;
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=system&ac=crash");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("message", crashMessage);
        return params;
    }
}
