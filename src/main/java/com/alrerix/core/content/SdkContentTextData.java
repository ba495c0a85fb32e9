/*
 * Carries a single "content" string mapped by Gson; it stays null when the response lacks that
 * key.
 */
package com.alrerix.core.content;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class SdkContentTextData extends BaseResponse {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
