/*
 * Builds the customer service request on ct=info&ac=customerService. It sends the session user's
 * id as rid, the role details when a role is set, and the session hid.
 */
package com.alrerix.package_.service;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.GameSession;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * 客服信息请求
 */

public class CustomerServiceRequest extends BaseRequest {

    public CustomerServiceRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        // The user is dereferenced without a check, so GameSession must hold a user before
        // getParams is called.
        SWUser swUser = GameSession.getInstance().getUser();
        params.put("rid", swUser.getUserId());
        SWRoleEntity swRoleEntity = GameSession.getInstance().getRole();
        // With a role set, the server and role fields come from it. Without one, the inherited
        // fillRoleParams builds them from the user id, and the object it returns replaces params.
        if (swRoleEntity != null) {
            params.put("serverid", swRoleEntity.getServerId());
            params.put("servername", swRoleEntity.getServerName());
            params.put("roleid", swRoleEntity.getRoleId());
            params.put("rolename", swRoleEntity.getRoleName());
            params.put("rolelevel", swRoleEntity.getRoleLevel());
        } else {
            params = fillRoleParams(params, swUser.getUserId());
        }
        // hid is added after the role branch, so it is sent in both cases.
        params.put("hid", GameSession.getInstance().getHid());
        return params;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder(getBaseUrl());
        sb.append("ct=info&ac=customerService");
        return sb.toString();
    }
}
