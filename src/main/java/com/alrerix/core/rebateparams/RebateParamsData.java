/*
 * Maps the "rebatestatus" and "hid" JSON keys into two strings via Gson; a key absent from the
 * response leaves its field, and so its getter result, null.
 */
package com.alrerix.core.rebateparams;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class RebateParamsData extends BaseResponse {

    @SerializedName("rebatestatus")
    public String rebateStatus;

    @SerializedName("hid")
    public String hid;


    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}
