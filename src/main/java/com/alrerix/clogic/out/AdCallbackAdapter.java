/*
 * Gives every IAdCallback method an empty body, so a listener subclass overrides only the events
 * it handles and ignores the rest.
 */
package com.alrerix.clogic.out;

/**
 * IAdCallback with empty bodies, so a listener overrides only what it needs.
 */
public class AdCallbackAdapter implements IAdCallback {
    /**
     * Failure is the only event that passes both the addisplay string and the placement id.
     */
    @Override
    public void onAdFailed(String addisplay, String placementId) {
    }

    @Override
    public void onAdLoaded(String addisplay) {
    }

    @Override
    public void onAdPlayStart(String addisplay) {
    }

    @Override
    public void onAdClosed(String placementId) {
    }

    @Override
    public void onAdReward(String addisplay) {
    }

    @Override
    public void onAdClicked(String placementId) {
    }

    @Override
    public void onAdPlayEnd(String addisplay) {
    }
}
