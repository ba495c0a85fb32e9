// Stand-in for the aggregator framework's com.dcproxy.framework.DcInit: beginInit takes the framework's
// ids from its configuration (PlatformConfig: JYSL_GAMEID, JYSL_PARTNERID, JYSL_CHANNEL_ID, JYSL_DEBUG)
// into PrileLorConfig and hands over to the loaded user plug-in's initChannelSDK.
package com.dcproxy.framework;

import com.dcproxy.framework.plugin.IUserPlugin;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;

public class DcInit {

    private static final DcInit instance = new DcInit();

    public static DcInit getInstance() {
        return instance;
    }

    public void beginInit() {
        PlatformConfig config = PlatformConfig.getInstance();
        PrileLorConfig.JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = config.getData("JYSL_CHANNEL_ID", "");
        PrileLorConfig.JYSL_DEBUG = "true".equals(config.getData("JYSL_DEBUG", "false"));
        IUserPlugin userPlugin = JyslSDK.getInstance().getUserPlugin();
        if (userPlugin != null) {
            userPlugin.initChannelSDK();
        }
    }
}
