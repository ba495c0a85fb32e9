/*
 * Requests the coupon list from ct=pay&ac=couponList, adding status 0 and the stored user id as
 * rid to the base parameters.
 */
package com.alrerix.package_.gift;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.PrefsHelper;

public class CouponListRequest extends BaseRequest {
    public CouponListRequest(Context context) {
        super(context);
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("status", "0");
        // The id is read from PrefsHelper through the inherited context on every call, so it
        // reflects the value stored when the params are built.
        params.put("rid", PrefsHelper.getUserId(context));
        return params;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=pay&ac=couponList");
    }
}
