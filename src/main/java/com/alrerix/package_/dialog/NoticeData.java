/*
 * Holds the notice JSON fields hasnotice and content as strings filled by Gson, and the getters
 * return them unchanged.
 */
package com.alrerix.package_.dialog;

import com.google.gson.annotations.SerializedName;

public class NoticeData {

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
