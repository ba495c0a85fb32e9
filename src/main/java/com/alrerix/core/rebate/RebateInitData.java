/*
 * Gson target for a rebate response: "rebatestatus" lands in rebateStatus and "hid" in hid, and
 * the getters return both unchanged.
 */
package com.alrerix.core.rebate;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class RebateInitData extends BaseResponse {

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
