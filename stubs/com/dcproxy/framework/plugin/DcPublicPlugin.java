// Stand-in for the aggregator framework's com.dcproxy.framework.plugin.DcPublicPlugin: it receives the
// verified login data of the aggregator's server and keeps it for the framework.
package com.dcproxy.framework.plugin;

import com.dcproxy.framework.util.DcLogUtil;

import org.json.JSONObject;

public class DcPublicPlugin {

    private static final DcPublicPlugin instance = new DcPublicPlugin();

    private JSONObject loginData;

    public static DcPublicPlugin getInstance() {
        return instance;
    }

    public void loginSuccessData(JSONObject data) {
        DcLogUtil.d("DcPublicPlugin", "loginSuccessData: " + data);
        loginData = data;
    }

    public JSONObject getLoginData() {
        return loginData;
    }
}
