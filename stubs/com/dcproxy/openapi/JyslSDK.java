// Stand-in for the aggregator framework's entry point com.dcproxy.openapi.JyslSDK (not served by any
// registry). It holds what the framework hands the channel plug-in: the game's activity, the game's
// result callback and the loaded user plug-in (the pay plug-in it calls directly).
package com.dcproxy.openapi;

import android.app.Activity;

import com.dcproxy.framework.plugin.IUserPlugin;

import org.json.JSONObject;

public class JyslSDK {

    /** The game's listener for the framework's result codes. */
    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    private static final JyslSDK instance = new JyslSDK();

    private Activity activity;
    private ResultCallback resultCallback;
    private IUserPlugin userPlugin;

    public static JyslSDK getInstance() {
        return instance;
    }

    /** What the framework does when the game starts it: keep the activity, callback and user plug-in. */
    public void init(Activity activity, IUserPlugin userPlugin, ResultCallback callback) {
        this.activity = activity;
        this.userPlugin = userPlugin;
        this.resultCallback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public IUserPlugin getUserPlugin() {
        return userPlugin;
    }
}
