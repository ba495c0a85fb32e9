/*
 * Holds the external-arguments result, binding the device hid and the rebate status from the hid
 * and rebatestatus keys as strings for its getters.
 */
package com.alrerix.package_.context;

import com.google.gson.annotations.SerializedName;

import com.alrerix.core.http.HttpRequestExecutor;

/**
 * SDK获取外部参数数据
 */
public class ExternalArgsData extends HttpRequestExecutor {

    //设备Hid
    @SerializedName("hid")
    public String hid;

    //返利状态
    @SerializedName("rebatestatus")
    public String rebateStatus;

    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}
