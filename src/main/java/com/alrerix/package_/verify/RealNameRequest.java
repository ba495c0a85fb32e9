/*
 * Submits real-name details to "ct=user&ac=realName": the name and id number given at construction
 * go out as "cname" and "idcard", together with a "rid" user id and the base parameters.
 */
package com.alrerix.package_.verify;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;

public class RealNameRequest extends BaseRequest {
    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity activity, String realName, String idCard) {
        super(activity);
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=realName");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser user = GameSession.getInstance().getUser();
        // rid falls back to the id stored in preferences and is replaced by the session user's id
        // whenever a user is logged in.
        String rid = PrefsHelper.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        params.put("rid", rid);
        params.put("cname", realName);
        params.put("idcard", idCard);
        return params;
    }
}
