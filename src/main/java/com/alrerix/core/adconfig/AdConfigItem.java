/*
 * Gson model for one element of the list that SdkInitResponse.parseList decodes: the part, code
 * and config strings, read from JSON keys of the same names.
 */
package com.alrerix.core.adconfig;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.model.BaseResponse;

/**
 * 广告参数中 list 字段的元素
 */
public class AdConfigItem extends BaseResponse {

    @SerializedName("part")
    public String part;

    @SerializedName("code")
    public String code;

    @SerializedName("config")
    public String config;

    public String getCode() {
        return code;
    }

    public String getPart() {
        return part;
    }

    public String getConfig() {
        return config;
    }
}
