/*
 * Requests the user's gifts from ct=gift&ac=userGift, adding the stored user id as rid to the base
 * parameters.
 */
package com.alrerix.package_.gift;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.PrefsHelper;

public class UserGiftRequest extends BaseRequest {
    public UserGiftRequest(Context context) {
        super(context);
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("rid", PrefsHelper.getUserId(context));
        return params;
    }

    @Override
    public String getUrl() {
        // concat appends the query text directly, so getBaseUrl must already end where the query
        // string continues.
        return getBaseUrl().concat("ct=gift&ac=userGift");
    }
}
