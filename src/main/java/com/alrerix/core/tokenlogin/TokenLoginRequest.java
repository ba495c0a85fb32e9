/*
 * Logs in with a saved token: the username and token passed to the constructor are kept final and
 * added as "username" and "token" on top of the base parameters, then posted to
 * "ct=user&ac=tokenLogin".
 */
package com.alrerix.core.tokenlogin;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class TokenLoginRequest extends BaseRequest {
    public final String username;
    public final String token;

    public TokenLoginRequest(Activity activity, String username, String token) {
        super(activity);
        this.username = username;
        this.token = token;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=tokenLogin");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.put("username", username);
        params.put("token", token);
        return params;
    }
}
