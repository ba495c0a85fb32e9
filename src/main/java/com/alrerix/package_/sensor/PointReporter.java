/*
 * Builds one report request carrying a point label and three orientation angle strings;
 * SensorPoller creates one per poll with the label "online". Parameters start from the base class
 * set, then add the user id from preferences and, only when the game session holds a role, that
 * role's ids, names, levels and server.
 */
package com.alrerix.package_.sensor;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.sdk.entity.SWRoleEntity;

public class PointReporter extends BaseRequest {
    public final String point;
    public final String sensorHeading;
    public final String sensorTilt;
    public final String sensorRoll;

    public PointReporter (Context context,
					final String point,
					final String sensorHeading,
					final String sensorTilt,
					final String sensorRoll) {
        super(context);
        this.point = point;
        this.sensorHeading = sensorHeading;
        this.sensorTilt = sensorTilt;
        this.sensorRoll = sensorRoll;
    }

    @Override
    public String buildUrl() {
        // The query text is appended with nothing in between, so getBaseUrl must already end where
        // a query can continue.
        return getBaseUrl().concat("ct=message&ac=logsTimePoint");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.put("rid", PrefsHelper.getUserId(context));
        params.put("point", point);
        params.put("sensorheading", sensorHeading);
        params.put("sensortilt", sensorTilt);
        params.put("sensorroll", sensorRoll);
        SWRoleEntity role = GameSession.getInstance().getRole();
        // With no role, the request is still sent, just without those six fields.
        if (role != null) {
            params.put("roleid", role.getRoleId());
            params.put("rolename", role.getRoleName());
            params.put("rolelevel", role.getRoleLevel());
            params.put("serverid", role.getServerId());
            params.put("servername", role.getServerName());
            params.put("viplevel", role.getVipLevel());
        }
        return params;
    }
}
