// Stand-in for the aggregator framework's com.dcproxy.framework.plugin.DcPublicPlugin: it receives the
// verified login data of the aggregator's server (logged here).
package com.dcproxy.framework.plugin;

import com.dcproxy.framework.util.DcLogUtil;

import org.json.JSONObject;

public class DcPublicPlugin {

    private static final DcPublicPlugin instance = new DcPublicPlugin();

    public static DcPublicPlugin getInstance() {
        return instance;
    }

    public void loginSuccessData(JSONObject data) {
        DcLogUtil.d("DcPublicPlugin", "loginSuccessData: " + data);
    }
}
