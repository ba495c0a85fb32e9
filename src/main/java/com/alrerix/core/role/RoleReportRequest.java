/*
 * Sends a role event for an SWRole: the report type, read once at construction, picks the
 * endpoint, and the parameters combine the role's details with a user id taken from the session or
 * from stored preferences.
 */
package com.alrerix.core.role;

import android.app.Activity;

import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;

public class RoleReportRequest extends BaseRequest {
    public final SWRole role;
    /**
     * Copied from the role in the constructor, so changing the role's report type afterwards does
     * not change the URL.
     */
    public final int reportType;

    public RoleReportRequest(Activity activity, SWRole role) {
        super(activity);
        this.role = role;
        reportType = role.getReportType();
    }

    @Override
    public String getUrl() {
        String url = getBaseUrl();
        // Types 1, 2 and 3 map to create, login and level; any other value returns the base URL
        // with no action appended.
        if (reportType == 1) {
            url = url.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            url = url.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            url = url.concat("ct=role&ac=level");
        }
        return url;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser user = GameSession.getInstance().getUser();
        // The stored id is only the fallback; a logged-in session user, when present, replaces it.
        String rid = PrefsHelper.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        params.put("rid", rid);
        params.put("roleid", role.getRoleId());
        params.put("rolename", role.getRoleName());
        params.put("rolelevel", role.getLevel());
        params.put("serverid", role.getServerId());
        params.put("servername", role.getServerName());
        params.put("viplevel", role.getVip());
        return params;
    }
}
