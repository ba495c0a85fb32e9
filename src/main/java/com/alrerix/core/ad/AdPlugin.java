package com.alrerix.core.ad;

import android.app.Activity;
import android.content.Context;

import com.alrerix.clogic.out.IAdCallback;

/**
 * 广告接口类
 */
public interface AdPlugin {

    /**
     * 初始化广告
     */
    void init(Context application, String appID, String appKey);

    /**
     * 设置广告回调
     * @param callback 广告回调
     */
    void setAdCallback(IAdCallback callback);

    /**
     * 播放广告
     */
    void playAd(Activity activity, String posId);

}
