/*
 * Holds the network settings that the @SerializedName keys map from JSON: the login, user-centre
 * and pay URLs, the pay mode, and the float-window URLs for normal and rebate users. It extends
 * HttpRequestExecutor, so the first use of this class also runs that class's static setup, but it
 * only stores values and offers getters.
 */
package com.alrerix.core.message;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.http.HttpRequestExecutor;

/**
 * 网络参数
 */
public class NetParams extends HttpRequestExecutor {

    /**
     * 登录地址
     */
    @SerializedName("loginurl")
    public String loginUrl;

    /**
     * 用户中心地址
     */
    @SerializedName("centerurl")
    public String centerUrl;

    /**
     * 充值地址
     */
    @SerializedName("payurl")
    public String payUrl;

    /**
     * 充值方式
     */
    @SerializedName("nativepay")
    public String nativePay = "0";

    /**
     * 普通用户中心地址
     */
    @SerializedName("normalcenterurl")
    public String normalCenterUrl;

    /**
     * 普通用户悬浮窗显示地址
     */
    @SerializedName("normalfloaturl")
    public String normalFloatUrl;

    /**
     * 返利用户悬浮窗显示地址
     */
    @SerializedName("rebatefloaturl")
    public String rebateFloatUrl;

    /**
     * 获取用户中心地址
     * @return 用户中心地址
     */
    public String getCenterUrl() {
        return centerUrl;
    }

    /**
     * 获取充值方式
     * @return 充值方式
     */
    public String getNativePay() {
        // Returns "0" when the JSON has no nativepay key, because Gson builds the object through
        // its no-argument constructor and keeps the field's initial value.
        return nativePay;
    }

    /**
     * 获取登录地址
     * @return 登录地址
     */
    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * 获取充值地址
     * @return 充值地址
     */
    public String getPayUrl() {
        return payUrl;
    }

    /**
     * 获取普通用户中心地址
     * @return 普通用户中心地址
     */
    public String getNormalCenterUrl() {
        return normalCenterUrl;
    }
    
    @Override
    public String toString() {
        // The label reads NetParamsReturnData, not the class name; normalFloatUrl and
        // rebateFloatUrl have no getters, so this is the only method that reads them.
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
}
