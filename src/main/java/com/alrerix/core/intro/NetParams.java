/*
 * Gson target for the intro response. It holds the server-supplied domains for login, the user
 * center, payment, and the floating ball for normal and rebate users, plus the in-app payment
 * flag. Each field binds to the lowercase JSON key in its annotation. The getters return the raw
 * strings, and toString prints all seven fields.
 */
package com.alrerix.core.intro;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class NetParams extends BaseResponse {

    //登录域名
    @SerializedName("loginurl")
    public String loginUrl;

    //用户中心域名
    @SerializedName("centerurl")
    public String centerUrl;

    //支付域名
    @SerializedName("payurl")
    public String payUrl;

    //是否APP内支付
    @SerializedName("nativepay")
    public String nativePay = "0";

    //普通用户用户中心域名
    @SerializedName("normalcenterurl")
    public String normalCenterUrl;

    //普通用户悬浮球域名
    @SerializedName("normalfloaturl")
    public String normalFloatUrl;

    //返利用户悬浮球域名
    @SerializedName("rebatefloaturl")
    public String rebateFloatUrl;


    public String getPayUrl() {
        return payUrl;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getRebateFloatUrl() {
        return rebateFloatUrl;
    }

    /**
     * Returns "0" when the response has no nativepay key, since Gson builds this class through its
     * no-arg constructor and so keeps the field initializer.
     */
    public String getNativePay() {
        return nativePay;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getNormalCenterUrl() {
        return normalCenterUrl;
    }

    /**
     * The printed label is NetParamsReturnData, not the class name, so search output for that
     * label.
     */
    @Override
    public String toString() {
        return "NetParamsReturnData{" +
                "loginUrl='" + loginUrl + '\'' +
                ", centerUrl='" + centerUrl + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", nativePay='" + nativePay + '\'' +
                ", normalCenterUrl='" + normalCenterUrl + '\'' +
                ", normalFloatUrl='" + normalFloatUrl + '\'' +
                ", rebateFloatUrl='" + rebateFloatUrl + '\'' +
                '}';
    }

    public String getNormalFloatUrl() {
        return normalFloatUrl;
    }
}
