/*
 * Builds the notice request, whose URL is the base URL with ct=info&ac=notice appended and whose
 * parameters are the base ones unchanged. NoticeCallback declares accept and dismiss hooks, and a
 * subclass must implement both.
 */
package com.alrerix.package_.dialog;

import android.app.Activity;
import android.view.View;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class NoticeRequest extends BaseRequest {

    public abstract static class NoticeCallback {
        public abstract void onAccept(View view);

        public abstract void onDismiss(View view);
    }

    public NoticeRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder(getBaseUrl());
        sb.append("ct=info&ac=notice");
        return sb.toString();
    }
}
