/*
 * Builds the pay-order request. The URL is the host prefix plus the order action. The parameters
 * add the player id to the base set and, when payment details are present, the product, channel,
 * game order, role, server and extra fields.
 */
package com.alrerix.package_.order;

import android.app.Activity;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;

public class OrderRequest extends BaseRequest {

    public final SWPay payInfo;

    public OrderRequest(Activity activity, SWPay payInfo) {
        super(activity);
        this.payInfo = payInfo;
    }

    @Override
    public String buildUrl() {
        return getHostPrefix().concat("ct=pay&ac=order");
    }

    @Override
    public RequestParams getParams() {
        // Starts from the base class's parameters, so the fields below are added to them rather
        // than replacing them.
        final RequestParams params = super.getParams();
        final SWUser user = GameSession.getInstance().getUser();
        // The stored id is read even when a user is logged in, but it is sent only when the
        // session has no user.
        final String localRid = PrefsHelper.getUserId(context);
        //未登录时使用本地保存的ID
        params.put("rid", user != null ? user.getUserId() : localRid);
        // With a null payInfo the request carries only the base parameters and rid.
        if (payInfo != null) {
            params.put("productid", payInfo.getProductId());
            params.put("productname", payInfo.getProductName());
            params.put("paytype", payInfo.getChannel());
            params.put("gamecno", payInfo.getOrderId());
            params.put("roleid", payInfo.getRoleId());
            params.put("rolename", payInfo.getRoleName());
            params.put("rolelevel", payInfo.getLevel());
            params.put("serverid", payInfo.getServerId());
            params.put("servername", payInfo.getServerName());
            params.put("extradata", payInfo.getExtraData());
        }
        return params;
    }
}
