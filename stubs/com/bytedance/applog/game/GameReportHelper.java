// Stand-in for the TouTiao SDK's game events com.bytedance.applog.game.GameReportHelper, called by
// reflection from SWTouTiaoActionSDKReflect: each event goes to AppLog as the SDK sends it.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEventV3("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.onEventV3("purchase currency=" + currency + " amount=" + currencyAmount + " success=" + isSuccess);
    }
}
