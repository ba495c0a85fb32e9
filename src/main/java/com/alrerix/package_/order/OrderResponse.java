/*
 * Holds the order reply parsed by Gson. Each field takes the JSON key named in its annotation; for
 * example, cno is what getOrderNo returns.
 */
package com.alrerix.package_.order;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class OrderResponse extends BaseResponse {

    @SerializedName("cno")
    public String cno;

    @SerializedName("price")
    public String price;

    @SerializedName("paytype")
    public String payType;

    @SerializedName("url")
    public String url;

    public String getOrderNo() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

 
}
