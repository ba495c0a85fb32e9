/*
 * Holds the "site" and "content" strings of a response, filled by Gson through the SerializedName
 * keys; any key missing from the JSON leaves its field null.
 */
package com.alrerix.core.content;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class SdkContentInnerData extends BaseResponse {
    @SerializedName("site")
    public String site;

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    @Override
    public String toString() {
        // A null field prints inside the quotes as the text null, for example site='null'.
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
