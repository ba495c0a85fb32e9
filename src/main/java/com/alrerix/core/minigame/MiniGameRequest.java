/*
 * Requests the mini-game list, sending the inherited parameters plus the current user id and a
 * check flag.
 */
package com.alrerix.core.minigame;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * SDK获取平台小游戏列表接口
 */
public class MiniGameRequest extends BaseRequest {
    public final boolean checkFlag;

    /**
     * checkFlag is fixed at construction, so sending the other value needs a new request.
     */
    public MiniGameRequest(Activity context, boolean checkFlag) {
        super(context);
        this.checkFlag = checkFlag;
    }

    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=info&ac=minigameList");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();

        // A logged-in user's id replaces the PrefsHelper fallback, which is still computed first.
        SWUser user = GameSession.getInstance().getUser();
        String userId = PrefsHelper.getUserId(context);
        if (user != null) {
            userId = user.getUserId();
        }
        params.add("rid", userId);
        // The flag maps inversely: true sends check=0 and false sends check=1.
        params.add("check", checkFlag ? "0" : "1");

        return params;
    }
}
