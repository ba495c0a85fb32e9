/*
 * Request for the info intro action; it sends only the inherited parameters, because getParams is
 * not overridden.
 */
package com.alrerix.core.intro;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;

public class IntroRequest extends BaseRequest {


    public IntroRequest(Activity context) {
        super(context);
    }


    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=info&ac=intro");
    }
}
