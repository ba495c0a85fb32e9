// Stand-in for TopOn's rewarded video com.anythink.rewardvideo.api.ATRewardVideoAd, reached by
// reflection from SWTopOnAdImp. load() answers on the main thread: loaded when ATSDK.init had an app
// id and key and the placement id is set, failed otherwise; on a slow network (slowNetwork, set by a
// test) the answer comes a minute later. show() plays the ad to its end: play start, play end,
// reward, closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ATSDK;

public class ATRewardVideoAd {

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public static boolean slowNetwork;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    listener.onRewardedVideoAdFailed(new AdError("code:2001, desc:SDK not initialised or placement id empty, placement:" + placementId));
                    return;
                }
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        }, slowNetwork ? 60000 : 0);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("code:4001, desc:ad not ready, placement:" + placementId));
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart();
                listener.onRewardedVideoAdPlayEnd();
                listener.onReward();
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    private boolean isSdkReady() {
        return ATSDK.isInitialised() && placementId != null && !placementId.isEmpty();
    }
}
