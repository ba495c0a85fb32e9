/*
 * Events of one ad: close and click pass a placement id, failure passes both values, and the other
 * four pass an addisplay string.
 */
package com.alrerix.clogic.out;

/**
 * 激励视频广告回调
 */
public interface IAdCallback {
    void onAdFailed(String addisplay, String placementId);

    void onAdLoaded(String addisplay);

    void onAdPlayStart(String addisplay);

    void onAdClosed(String placementId);

    void onAdReward(String addisplay);

    void onAdClicked(String placementId);

    void onAdPlayEnd(String addisplay);
}
