/*
 * Holds the payment status reply parsed by Gson. Its report field is itself a JSON string, which
 * is decoded on request into a list of report entries.
 */
package com.alrerix.package_.paystatus;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import com.alrerix.package_.model.BaseResponse;
import com.alrerix.package_.network.RequestManager;

import java.util.List;

public class StatusResponse extends BaseResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("price")
    public String price;

    @SerializedName("paytime")
    public String payTime;

    @SerializedName("paytype")
    public String payType;

    @SerializedName("report")
    public String report;

    public String getPayTime() {
        return payTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public List<ReportDelay> getReportList() {
        // An empty or null report yields null, not an empty list, so callers must check for null.
        if(TextUtils.isEmpty(report)){
            return null;
        }
        // The anonymous TypeToken keeps the generic list type, so the shared gson builds
        // ReportDelay objects of this package.
        return RequestManager.gson.fromJson(report,new TypeToken<List<ReportDelay>>(){}.getType());
    }

    public int getStatus() {
        return status;
    }

}
