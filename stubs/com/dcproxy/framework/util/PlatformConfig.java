// Stand-in for the aggregator framework's com.dcproxy.framework.util.PlatformConfig: the framework's
// configuration values (Game_Type, JYSL_GAME_PKG, JYSL_GAMEID, JYSL_PARTNERID, JYSL_CHANNEL_ID,
// JYSL_DEBUG, the aggregator server address DC_SERVER_URL), given through setData where the framework
// reads its configuration file.
package com.dcproxy.framework.util;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final PlatformConfig instance = new PlatformConfig();

    private final Map<String, String> data = new HashMap<>();

    public static PlatformConfig getInstance() {
        return instance;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public String getData(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }
}
