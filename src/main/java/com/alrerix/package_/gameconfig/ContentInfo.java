/*
 * Holds the content JSON field as a String on an HttpRequestExecutor subclass, and getContent
 * returns it unchanged.
 */
package com.alrerix.package_.gameconfig;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.http.HttpRequestExecutor;

public class ContentInfo extends HttpRequestExecutor {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
