/*
 * Holds the init response fields that Gson fills from the JSON keys named in each @SerializedName.
 * Every value stays a String, so callers parse status and flags themselves. The getters return the
 * fields unchanged.
 */
package com.alrerix.package_.config;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.model.BaseResponse;

/**
 * 初始化实体类
 */
public class InitResponse extends BaseResponse {

    @SerializedName("h5LoginLink")
    public String h5LoginLink;

    @SerializedName("initstatusmsg")
    public String initStatusMsg;

    @SerializedName("initstatus")
    public String initStatus;

    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    @SerializedName("timepoint")
    public String timePoint;


    /**
     * Subclasses must implement onDismiss, while onAccept does nothing unless it is overridden.
     */
    public abstract static class InitCallback {
        public void onAccept(View v) {

        }

        public abstract void onDismiss(View v);
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    /**
     * 获取初始化提示信息
     */
    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    /**
     * 获取初始化状态
     */
    public String getInitStatus() {
        return initStatus;
    }


    /**
     * 是否开启防沉迷系统
     */
    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }

    public String getTimePoint() {
        return timePoint;
    }
}
