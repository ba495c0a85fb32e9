/*
 * Binds the init status, its message, the anti-addiction flag and the H5 login link from the
 * response keys, keeping each as a raw string.
 */
package com.alrerix.package_.model;

import com.google.gson.annotations.SerializedName;

import com.alrerix.core.http.HttpRequestExecutor;

public class InitStatusData extends HttpRequestExecutor {

    @SerializedName("initstatus")
    public String initStatus;

    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    @SerializedName("initstatusmsg")
    public String initStatusMsg;

    /**
     * Unlike the other keys, h5LoginLink is camelCase, so the JSON key must match that exact case.
     */
    @SerializedName("h5LoginLink")
    public String h5LoginLink;


    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
    public String getH5LoginLink() {
        return h5LoginLink;
    }


}
