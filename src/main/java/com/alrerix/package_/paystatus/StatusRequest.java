/*
 * Builds the payment status query for one order. The URL is the host prefix plus the statusNew
 * action. The parameters add the player id and the order number under cno to the base set.
 */
package com.alrerix.package_.paystatus;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;

public class StatusRequest extends BaseRequest {

    public final String orderNo;

    public StatusRequest(Context context, String orderNo) {
        super(context);
        this.orderNo = orderNo;
    }

    @Override
    public String buildUrl() {
        return getHostPrefix().concat("ct=pay&ac=statusNew");
    }

    @Override
    public RequestParams getParams() {
        final RequestParams params = super.getParams();
        final SWUser user = GameSession.getInstance().getUser();
        // The locally stored id is sent as rid only when the session holds no user.
        final String localRid = PrefsHelper.getUserId(context);
        //未登录时使用本地保存的ID
        params.put("rid", user != null ? user.getUserId() : localRid);
        params.put("cno", orderNo);
        return params;
    }
}
