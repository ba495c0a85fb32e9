/*
 * Queries the real-name state at "ct=user&ac=realNameState", adding only "rid" to the base
 * parameters.
 */
package com.alrerix.package_.verify;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;

public class RealNameStateRequest extends BaseRequest {

    public RealNameStateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=realNameState");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser user = GameSession.getInstance().getUser();
        // The id saved in preferences is used only when GameSession has no current user; otherwise
        // that user's id wins, the same rule RealNameRequest applies.
        String rid = PrefsHelper.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        params.put("rid", rid);
        return params;
    }
}
