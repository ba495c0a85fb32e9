/*
 * Requests ct=system&ac=gameExtends on the base URL, using the base parameters.
 */
package com.alrerix.package_.gameextends;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;

public class GameExtendsRequest extends BaseRequest {
    public GameExtendsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        // Each call also hands this same params object to the GameSession singleton before
        // returning it, so the session holds the instance used for this request.
        GameSession.getInstance().setParams(params);
        return params;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder(getBaseUrl());
        sb.append("ct=system&ac=gameExtends");
        return sb.toString();
    }
}
