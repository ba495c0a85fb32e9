/*
 * Gson-mapped notice payload: content holds the notice text and hasNotice the server's has-notice
 * flag, both kept as raw strings.
 */
package com.alrerix.core.adreport;

import com.google.gson.annotations.SerializedName;

/**
 * 用户公告数据
 */
public class NoticeData {

    //公告内容
    @SerializedName("content")
    public String content;

    //是否有公告
    @SerializedName("hasnotice")
    public String hasNotice;


    public String getContent() {
        return content;
    }


    public String getHasNotice() {
        return hasNotice;
    }
}
