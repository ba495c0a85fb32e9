package com.alrerix.package_.service;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped notice payload. hasnotice stays a raw string, and both fields are null when absent.
 */
public class NoticeResponse {

    public String getHasNotice() {
        return hasNotice;
    }

    public String getContent() {
        return content;
    }

    @SerializedName("hasnotice")
    public String hasNotice;

    @SerializedName("content")
    public String content;
}
