/*
 * Gson target for the force-update response: the prompt text, a link, and isforceupdate read as an
 * int, which stays 0 when the key is absent.
 */
package com.alrerix.core.update;

import com.google.gson.annotations.SerializedName;

/**
 * 强制升级
 */
public class ForceUpdateData {

    //升级提示内容
    @SerializedName("content")
    public String content;

    //链接
    @SerializedName("url")
    public String url;

    //是否强制升级
    @SerializedName("isforceupdate")
    public int forceUpdate;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }


    public int getForceUpdate() {
        return forceUpdate;
    }
}
