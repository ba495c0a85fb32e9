package com.alrerix.package_.config;

import android.app.Activity;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 初始化请求
 */

public class InitRequest extends BaseRequest {

    public InitRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    @Override
    public String getUrl() {
        StringBuilder sb;
        // The action is picked when getUrl runs, not at construction. It is fusionInit while
        // the dispatcher runs a channel SDK (isChannelSdk) and init otherwise, with both on the same base URL.
        if (SWApplication.sdkDispatcher.isChannelSdk) {
            sb = new StringBuilder(getBaseUrl());
            sb.append("ct=system&ac=fusionInit");
            return sb.toString();
        } else {
            sb = new StringBuilder(getBaseUrl());
            sb.append("ct=system&ac=init");
            return sb.toString();
        }
    }
}
