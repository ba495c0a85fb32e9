/*
 * Gson target for the mini-game list response. It maps the list, its status and its show flag from
 * the minigame, minigamestatus and minigameshow keys as raw strings. The list field has no getter
 * and is read directly.
 */
package com.alrerix.core.minigame;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

/**
 * SDK获取平台小游戏列表回调
 */
public class MiniGameData extends BaseResponse {

    //平台小游戏列表
    @SerializedName("minigame")
    public String minigame;

    //平台小游戏列表状态
    @SerializedName("minigamestatus")
    public String miniGameStatus;

    //平台小游戏是否显示
    @SerializedName("minigameshow")
    public String miniGameShow;


    public String getMiniGameShow() {
        return miniGameShow;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    @Override
    public String toString() {
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }
}
