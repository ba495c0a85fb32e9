// Stand-in for the ShanYan (chuanglan) one-key login SDK's com.chuanglan.shanyan_sdk.OneKeyLoginManager,
// called by reflection from ShanYanSdkImp. Codes as the SDK gives them: init and phone-info 1022 on
// success, auth page and login 1000. init needs an app id; the phone info needs init, the
// READ_PHONE_STATE permission and a SIM; the login hands out a fresh carrier token ({"token":...}) as
// if the user had confirmed on the auth page. Answers come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private boolean phoneInfoReady;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, final String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    listener.getInitStatus(1023, "{\"innerDesc\":\"appId is empty\"}");
                } else {
                    listener.getInitStatus(1022, "{\"innerDesc\":\"init ok\"}");
                }
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || context == null) {
                    listener.getPhoneInfoStatus(1023, "{\"innerDesc\":\"not initialised\"}");
                    return;
                }
                if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    listener.getPhoneInfoStatus(1023, "{\"innerDesc\":\"no READ_PHONE_STATE permission\"}");
                    return;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    listener.getPhoneInfoStatus(1023, "{\"innerDesc\":\"no sim\"}");
                    return;
                }
                phoneInfoReady = true;
                listener.getPhoneInfoStatus(1022, "{\"innerDesc\":\"phone info ok\"}");
            }
        });
    }

    /**
     * In this stub both UI configs are ignored, whereas the ShanYan SDK uses them to style its
     * authorisation page.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    /**
     * Unlike the ShanYan SDK, which opens an authorisation page and answers the login listener
     * only after the user confirms, this stub shows no page and hands out a token right after the
     * open status; the finish flag is ignored.
     */
    public void openLoginAuth(boolean finish, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!phoneInfoReady) {
                    openListener.getOpenLoginAuthStatus(1023, "{\"innerDesc\":\"phone info not ready\"}");
                    return;
                }
                openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"auth page opened\"}");
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
            }
        });
    }

    /**
     * Empty in this stub, while the SDK closes its authorisation page here.
     */
    public void finishAuthActivity() {
    }
}
