/*
 * Gson fills the single "content" string of the response; an absent key leaves it null.
 */
package com.alrerix.core.role;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class SdkContentData extends BaseResponse {

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
