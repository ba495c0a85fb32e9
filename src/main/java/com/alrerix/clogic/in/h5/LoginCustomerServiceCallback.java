/*
 * Opens the customer-service window for the stored activity with the totalpay value taken from a
 * JSON result. A malformed result or the failure callback passes "0" instead.
 */
package com.alrerix.clogic.in.h5;

import android.os.Bundle;

import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.out.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCustomerServiceCallback implements ICallback<String> {

    private final SdkNetActivity activity;

    public LoginCustomerServiceCallback(SdkNetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositive(String result) {
        // If the JSON parses but has no totalpay key, optString's default is passed rather than
        // "0"; only a parse failure falls back to "0".
        String totalpay;
        try {
            JSONObject jsonObject =new JSONObject(result);
            totalpay = jsonObject.optString("totalpay");
        } catch (JSONException e) {
            e.printStackTrace();
            totalpay="0";
        }
        SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(activity, totalpay);
    }

    @Override
    public void onNegative(Bundle data) {
        SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(activity, "0");
    }

}
