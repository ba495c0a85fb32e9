/*
 * No-op ad plugin: init only logs, no ad is loaded or shown, and the callback is discarded. playAd
 * may show a configuration warning toast instead.
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.core.ad.AdPlugin;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.ToastHelper;

public class SWAdEmptyImp implements AdPlugin {

    public static final String TAG = "SWAdEmptyImp";

    @Override
    public void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init ");
    }

    @Override
    public void playAd(Activity activity, String posId) {
        Log.d(TAG, "show ");
        // The platform value is read from manifest metadata through the activity.
        String channel = ManifestMetaData.getPlatform(activity);
        // The warning toast appears only when the platform value contains "lorvovo". Any other
        // platform gets nothing.
        if(!TextUtils.isEmpty(channel) && channel.contains("lorvovo")){
            ToastHelper.showToast(activity, "配置文件未配置广告实现类，请技术检查包配置");
        }
    }


    /**
     * The callback is not stored, so callers never receive ad results from this plugin.
     */
    @Override
    public void setAdCallback(IAdCallback iAdCallback) {
    }
}
