/*
 * Forwards a game's activity lifecycle, login, role, order and payment events to the static
 * CyCpsSdk API. It fills each SDK bean through named setters and answers the SDK's callback with a
 * java.lang.reflect.Proxy that reads the result code. The constructor sets hadCpsSdk and
 * cpsSdkClass once, and the hooks that reach the SDK read them. onCreate and onResume store
 * currentActivity, which onNewIntent and onActivityResult pass on because they receive no
 * activity, so one of those two must run first for it to be non-null. order, pay and login also
 * send a server log through RequestManager with kinds "4", "2" and "3", and login first flushes
 * any pendingReport as kind "0".
 */
package com.alrerix.clogic.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.core.channel.PayLifecycle;
import com.alrerix.core.adreport.AdReportRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.http.ReportRequest;
import com.alrerix.core.http.HttpRequestExecutor;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Bridges PayLifecycle calls to com.cy.cpssdk.CyCpsSdk through reflection only, so this class
 * compiles and loads without that SDK. Every hook that reaches the SDK returns early unless the
 * constructor found the class.
 */
public class SWCyCpsSdkImp implements PayLifecycle {
    /**
     * Set true only by the constructor, after Class.forName finds the SDK class; nothing in this
     * class writes it afterwards.
     */
    public boolean hadCpsSdk = false;
    /**
     * The loaded CyCpsSdk class. Every SDK method is looked up on it by name and invoked with a
     * null receiver, so each one called must be static.
     */
    public Class cpsSdkClass;
    /**
     * Text waiting to be sent as a kind "0" server log. login sends it when it is non-empty and
     * then sets it to null, so a later login does not resend it.
     */
    public String pendingReport;
    /**
     * The last activity seen by onCreate or onResume. onNewIntent and onActivityResult hand it to
     * the SDK because their own arguments carry no activity. It stays null until one of those two
     * hooks runs.
     */
    public Activity currentActivity;

    /**
     * Probes once for the SDK. When the class is absent, Class.forName throws
     * ClassNotFoundException and the catch prints it. Both fields then keep their defaults, so the
     * SDK-facing hooks return right after their checks.
     */
    public SWCyCpsSdkImp() {
        // 反射
        Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: SWCyCpsSdkImp()");
        try {
            // 用于检查是否接入了Cps的 sdk
            String cpsSdkClassFullClassName = "com.cy.cpssdk.CyCpsSdk";
            cpsSdkClass = Class.forName(cpsSdkClassFullClassName);
            // Reached only after forName succeeds, so the flag and a non-null cpsSdkClass always
            // agree.
            hadCpsSdk = true;
            Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: hadCpsSdk = true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs. SDK setup happens through appCreate in onApplicationCreate and activityCreate in
     * onCreate.
     */
    @Override
    public void init(Activity activity) {
        Log.d("SWCyCpsSdkImp", "init: ");
    }

    @Override
    public void onApplicationCreate(Object application) {
        Log.d("SWCyCpsSdkImp", "Application onCreate: ");

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        // appCreate is found with getDeclaredMethod for a Context parameter and called statically
        // with the application context. If application is not an android.app.Application, the cast
        // throws ClassCastException. The catch prints it and the SDK is never called.
        try {
            // 调用找到的方法
            Method method = cpsSdkClass.getDeclaredMethod("appCreate", Context.class);
            Application context = (Application) application;
            method.invoke(null, context.getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Object application, Context context) {
        Log.d("SWCyCpsSdkImp", "Application attachBaseContext: ");

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
    }

    @Override
    public void sendRoleCreateData(Activity activity, SWRoleEntity roleEntity) {
        // roleEntity must be non-null: toString runs before any check, so null throws to the
        // caller. The method's own name is passed as the type key, which reportRoleLog maps to log
        // type 3.
        Log.d("SWCyCpsSdkImp", "sendRoleCreateData: " + roleEntity.toString());

        reportRoleLog("sendRoleCreateData", activity, roleEntity);
    }

    @Override
    public void sendRoleLoginData(Activity activity, SWRoleEntity roleEntity) {
        // The method name is the key that reportRoleLog maps to log type 2. A null roleEntity
        // throws here, before any check.
        Log.d("SWCyCpsSdkImp", "sendRoleLoginData: " + roleEntity.toString());

        reportRoleLog("sendRoleLoginData", activity, roleEntity);
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity roleEntity) {
        // The method name is the key that reportRoleLog maps to log type 4. A null roleEntity
        // throws here, before any check.
        Log.d("SWCyCpsSdkImp", "sendRoleLevelUpdateData: " + roleEntity.toString());

        reportRoleLog("sendRoleLevelUpdateData", activity, roleEntity);
    }

    /**
     * Builds a CyCpsSdkGameLogBean from the role, then calls the static gameLog with it and a
     * proxied callback. The type string picks the log type: sendRoleCreateData gives 3,
     * sendRoleLoginData gives 2, sendRoleLevelUpdateData gives 4. Any other string returns after
     * the bean is created, with nothing sent. The SW_CY_BL manifest flag switches to a path where
     * creation is reported when the role first reaches level 2. Failures inside the try are only
     * printed; unlike order, pay and login, no server log or ReportRequest is sent.
     */
    public final void reportRoleLog(String type, Activity activity, SWRoleEntity roleEntity) {
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        // 日志类型：2 登录，3 创角，4 升级
        int cyType = 0;

        // Read outside the try, so a null activity throws NullPointerException to the caller
        // instead of being printed.
        String userId = PrefsHelper.getUserId(activity.getApplicationContext());

        try {
            String gameLogBeamClassName = "com.cy.cpssdk.bean.CyCpsSdkGameLogBean";
            // If the bean class is missing from the SDK, forName throws here and the whole report
            // is dropped with only a printed trace.
            Class<?> cyRoleBeamClass = Class.forName(gameLogBeamClassName);
            // 2. 创建实例（无参构造）
            Constructor<?> cy_constructor = cyRoleBeamClass.getConstructor();
            Object cyRoleBeam = cy_constructor.newInstance();

            if (type.equals("sendRoleCreateData")) {
                cyType = 3;
            } else if (type.equals("sendRoleLoginData")) {
                cyType = 2;
            } else if (type.equals("sendRoleLevelUpdateData")) {
                cyType = 4;
            } else {
                Log.d("SWCyCpsSdkImp", "角色接口: 没有当前的场景类型");
                return;
            }

            // 3. 获取并调用 public void setPlayerId(String value) 方法
            Method setPlayerIdMethod = cyRoleBeamClass.getMethod("setPlayerId", String.class);
            // Each setter is found with getMethod by exact name and parameter type. A missing or
            // renamed setter throws NoSuchMethodException, which jumps to the outer catch and
            // skips gameLog for this event.
            setPlayerIdMethod.invoke(cyRoleBeam, roleEntity.getRoleId());

            // 4. 获取并调用 public void setPlayerName(String value) 方法
            Method setPlayerNameMethod = cyRoleBeamClass.getMethod("setPlayerName", String.class);
            setPlayerNameMethod.invoke(cyRoleBeam, roleEntity.getRoleName());

            // 5. 获取并调用 public void setServerId(String value) 方法
            Method setServerIdMethod = cyRoleBeamClass.getMethod("setServerId", String.class);
            setServerIdMethod.invoke(cyRoleBeam, roleEntity.getServerId());

            // 6. 获取并调用 public void setServerName(String value) 方法
            Method setServerNameMethod = cyRoleBeamClass.getMethod("setServerName", String.class);
            setServerNameMethod.invoke(cyRoleBeam, roleEntity.getServerName());

            // 7. 获取并调用 public void setVipLevel(String value) 方法
            Method setVipLevelMethod = cyRoleBeamClass.getMethod("setVipLevel", String.class);
            setVipLevelMethod.invoke(cyRoleBeam, roleEntity.getVipLevel());

            // 8. 获取并调用 public void setOpenId(String value) 方法
            Method setOpenIdMethod = cyRoleBeamClass.getMethod("setOpenId", String.class);
            // The open id is the account user id stored in PrefsHelper, while the player id above
            // is the role id.
            setOpenIdMethod.invoke(cyRoleBeam, userId);

            // 9. 获取并调用 public void setPower(int value) 方法
            int power = 0;
            String powerStr = roleEntity.getPower();
            // Power has no inner try. "12000" sends 12000 and empty or null sends 0, but "12k" or
            // "1.5" throws NumberFormatException and the outer catch drops the whole report.
            if (!TextUtils.isEmpty(powerStr)) {
                power = Integer.parseInt(powerStr);
            }
            Method setPowerMethod = cyRoleBeamClass.getMethod("setPower", int.class);
            setPowerMethod.invoke(cyRoleBeam, power); // 传递int值

            // For role events the first and total amounts are always sent as 0.
            Method setFirstAmountMethod = cyRoleBeamClass.getMethod("setFirstAmount", int.class);
            setFirstAmountMethod.invoke(cyRoleBeam, 0); // 传递int值

            Method setTotalAmountMethod = cyRoleBeamClass.getMethod("setTotalAmount", int.class);
            setTotalAmountMethod.invoke(cyRoleBeam, 0); // 传递int值

            long playerTime = 0;
            // 10. 获取并调用 public void setPlayerTime(long value) 方法
            // 注意：roleEntity.getRoleCreateTime() 返回的是String，但目标是long，解析失败时保持0。
            String roleCreateTimeStr = roleEntity.getRoleCreateTime();
            // Unlike power above, a bad creation time does not cancel the report: "abc" leaves
            // playerTime at 0 and the event is still sent.
            try {
                if (!TextUtils.isEmpty(roleCreateTimeStr)) {
                    playerTime = Long.parseLong(roleCreateTimeStr);
                }
            } catch (Exception e) {
                // 转换失败时保持默认值0
            }
            Method setPlayerTimeMethod = cyRoleBeamClass.getMethod("setPlayerTime", long.class);
            setPlayerTimeMethod.invoke(cyRoleBeam, playerTime); // 传递转换后的long值

            // --- 获取 CyCpsSdkCallbackListener 并创建 Proxy ---
            String callbackListenerClassName = "com.cy.cpssdk.utils.CyCpsSdkCallbackListener";
            Class<?> callbackListenerClass = Class.forName(callbackListenerClassName);

            // 创建动态代理实例
            Object callbackProxy = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class<?>[]{callbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // 处理回调方法调用
                    if (args.length == 1) {
                        String httpResBeamClassName = "com.cy.cpssdk.bean.HttpResBean";
                        Class<?> httpResBeamClass = Class.forName(httpResBeamClassName);
                        Object resBean = args[0];
                        // 获取 HttpResBean 的方法
                        Method getCodeMethod = httpResBeamClass.getMethod("getCode");
                        int code = (int) getCodeMethod.invoke(resBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", type + ": 角色日志成功");
                        } else {
                            // 获取 HttpResBean 的方法
                            Method getMsgMethod = httpResBeamClass.getMethod("getMsg");
                            String msg = (String) getMsgMethod.invoke(resBean);
                            Log.d("SWCyCpsSdkImp", type + ": 角色日志失败，" + msg);
                        }
                    }
                    return null;
                }
            });

            // The value is read from the application's manifest meta-data under SW_CY_BL and
            // compared ignoring case. "TRUE" enables this path, while a missing key or any other
            // text takes the final else branch. Only this path calls setLevel.
            if ("true".equalsIgnoreCase(ManifestMetaData.readMetaDataString(activity.getApplicationContext(), "SW_CY_BL"))) {
                int level;
                // 29. 获取并调用 public void setLevel(String value) 方法
                String roleLevel = roleEntity.getRoleLevel();
                // The level must be an integer or empty. "2" gives 2, and "" or null gives 0. "2a"
                // throws, and the outer catch drops the report.
                if (TextUtils.isEmpty(roleLevel)) {
                    level = 0;
                } else {
                    level = Integer.parseInt(roleLevel);
                }

                // setLevel receives the raw string, possibly null or empty; the parsed int only
                // decides the branch below.
                Method setLevelMethodForBl = cyRoleBeamClass.getMethod("setLevel", String.class);
                setLevelMethodForBl.invoke(cyRoleBeam, roleLevel);

                // The flag is stored in PrefsHelper under the role id alone. It records that the
                // create report has already been sent for that id.
                boolean hadCreateRole = PrefsHelper.getBooleanValue(activity, roleEntity.getRoleId());
                // The branch ignores type, so any event for a role at level 2 whose flag is unset
                // sends two gameLog calls, first as type 3 and then as type 4. For example, role
                // "r1" reports level 2 for the first time: creation and upgrade are both sent and
                // r1 is flagged. Its next level-2 event goes to the branches below.
                if (level == 2 && !hadCreateRole) {
                    // 代表现在要 创建 == 角色信息上报
                    cyType = 3;

                    Method setTypeMethod1 = cyRoleBeamClass.getMethod("setType", int.class);
                    setTypeMethod1.invoke(cyRoleBeam, cyType);

                    // 30. 获取并调用 public void gameLog(CyCpsSdkGameLogBean gameLogBean, CyCpsSdkCallbackListener listener) 方法
                    // 注意：静态方法，第一个参数为 null
                    Method gameLogMethod1 = cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeamClass, callbackListenerClass);
                    gameLogMethod1.invoke(null, cyRoleBeam, callbackProxy);

                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeam.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 先调用创角...");
                    // The flag is written only after the first gameLog call returns. If that call
                    // throws, the flag stays unset and the next level-2 event sends creation
                    // again.
                    PrefsHelper.putBooleanValue(activity, roleEntity.getRoleId(), true);

                    // The bean and proxy from the create call are reused; only the type field
                    // changes before the second call.
                    cyType = 4;
                    Method setTypeMethod2 = cyRoleBeamClass.getMethod("setType", int.class);
                    setTypeMethod2.invoke(cyRoleBeam, cyType);
                    gameLogMethod1.invoke(null, cyRoleBeam, callbackProxy);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeam.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 再调用角色升级...");

                } else if (type.equals("sendRoleCreateData")) {
                    // 这个代表的就是 添加角色的场景，不上报
                } else {
                    // 其他场景按当前类型上报
                    Method setTypeMethod2 = cyRoleBeamClass.getMethod("setType", int.class);
                    // Reached by login (type 2) and level-update (type 4) events. A create event
                    // that skips the level-2 branch lands in the empty branch and sends nothing in
                    // this mode, so creation is reported only through the level-2 branch.
                    setTypeMethod2.invoke(cyRoleBeam, cyType);

                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyRoleBeam.toString());

                    Method gameLogMethod3 = cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeamClass, callbackListenerClass);
                    gameLogMethod3.invoke(null, cyRoleBeam, callbackProxy);
                }
            } else {
                // 27. 获取并调用 public void setType(int value) 方法
                Method setTypeMethod = cyRoleBeamClass.getMethod("setType", int.class);
                // Without the flag, each mapped type is sent once as-is, creation included as type
                // 3, and setLevel is never called.
                setTypeMethod.invoke(cyRoleBeam, cyType); // 传递int值

                // 30. 获取并调用 public void gameLog(CyCpsSdkGameLogBean gameLogBean, CyCpsSdkCallbackListener listener) 方法
                // 注意：静态方法，第一个参数为 null
                Method gameLogMethod = cpsSdkClass.getDeclaredMethod("gameLog", cyRoleBeamClass, callbackListenerClass);
                // gameLog is found with getDeclaredMethod, which searches only methods declared on
                // CyCpsSdk itself. orderLog and payLog below use getMethod, which needs them
                // public but also finds inherited ones.
                gameLogMethod.invoke(null, cyRoleBeam, callbackProxy);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a placed order through the static orderLog. On any failure the SDK call is skipped
     * and the stack trace goes into the server log (kind "4"), which is sent afterwards whenever
     * the SDK class is present.
     */
    @Override
    public void order(Context context, SWPay swPay, String orderId, String realPrice, String extra) {
        // swPay and context must be non-null. They are used before the SDK checks, so null throws
        // to the caller.
        Log.d("SWCyCpsSdkImp", "order: " + swPay.toString());
        Log.d("SWCyCpsSdkImp", "order: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "order: realPrice = " + realPrice);

        String userId = PrefsHelper.getUserId(context.getApplicationContext());

        String message = String.format("创亿下单上报调用,uid=%s, orderId=%s, realPrice=%s", userId, orderId, realPrice);

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        try {
            String payLogBeamClassName = "com.cy.cpssdk.bean.CyCpsSdkPayLogBean";
            Class<?> cyPayLogBeamClass = Class.forName(payLogBeamClassName);
            // 2. 创建实例（无参构造）
            Constructor<?> cy_constructor = cyPayLogBeamClass.getConstructor();
            Object cyPayLogBeam = cy_constructor.newInstance();

            // 31. 获取并调用 public void setOpenId(String value) 方法
            Method setOpenIdMethod = cyPayLogBeamClass.getMethod("setOpenId", String.class);
            setOpenIdMethod.invoke(cyPayLogBeam, userId);

            // 32. 获取并调用 public void setGoodsName(String value) 方法
            Method setGoodsNameMethod = cyPayLogBeamClass.getMethod("setGoodsName", String.class);
            setGoodsNameMethod.invoke(cyPayLogBeam, swPay.getProductName());

            // 33. 获取并调用 public void setGoodsId(String value) 方法
            Method setGoodsIdMethod = cyPayLogBeamClass.getMethod("setGoodsId", String.class);
            setGoodsIdMethod.invoke(cyPayLogBeam, swPay.getProductId());

            // 34. 获取并调用 public void setPlayerId(String value) 方法
            Method setPlayerIdMethod = cyPayLogBeamClass.getMethod("setPlayerId", String.class);
            // Player, server, level and vip values come from swPay, while role events take them
            // from SWRoleEntity. The open id is still the stored user id.
            setPlayerIdMethod.invoke(cyPayLogBeam, swPay.getRoleId());

            // 35. 获取并调用 public void setPlayerName(String value) 方法
            Method setPlayerNameMethod = cyPayLogBeamClass.getMethod("setPlayerName", String.class);
            setPlayerNameMethod.invoke(cyPayLogBeam, swPay.getRoleName());

            // 36. 获取并调用 public void setServerId(String value) 方法
            Method setServerIdMethod = cyPayLogBeamClass.getMethod("setServerId", String.class);
            setServerIdMethod.invoke(cyPayLogBeam, swPay.getServerId());

            // 37. 获取并调用 public void setServerName(String value) 方法
            Method setServerNameMethod = cyPayLogBeamClass.getMethod("setServerName", String.class);
            setServerNameMethod.invoke(cyPayLogBeam, swPay.getServerName());

            // 38. 获取并调用 public void setLevel(String value) 方法
            Method setLevelMethod = cyPayLogBeamClass.getMethod("setLevel", String.class);
            setLevelMethod.invoke(cyPayLogBeam, swPay.getLevel());

            // 39. 获取并调用 public void setVipLevel(String value) 方法
            Method setVipLevelMethod = cyPayLogBeamClass.getMethod("setVipLevel", String.class);
            setVipLevelMethod.invoke(cyPayLogBeam, swPay.getVip());

            // 40. 获取并调用 public void setOrderId(String value) 方法
            Method setOrderIdMethod = cyPayLogBeamClass.getMethod("setOrderId", String.class);
            setOrderIdMethod.invoke(cyPayLogBeam, orderId);

            // 43. 获取并调用 public void setPayType(int value) 方法
            // 支付方式：1 微信，2 支付宝，3 其他
            int cyPayType;
            // The channel is matched by case-sensitive substring, alipay first. "alipay_h5" gives
            // 2 and "wxpay_app" gives 1. "ALIPAY", "unionpay", empty or null give 3, and a name
            // containing both words gives 2.
            String channel = swPay.getChannel();
            if (TextUtils.isEmpty(channel)) {
                cyPayType = 3;
            } else {
                // noinspection ConstantConditions
                if (channel.contains("alipay")) {
                    cyPayType = 2;
                } else if (channel.contains("wxpay")) {
                    cyPayType = 1;
                } else {
                    cyPayType = 3;
                }
            }


            Method setPayTypeMethod = cyPayLogBeamClass.getMethod("setPayType", int.class);
            setPayTypeMethod.invoke(cyPayLogBeam, cyPayType); // 传递int值

            // 44. 获取并调用 public void setAmount(int value) 方法
            int amount = 0;
            // realPrice must be a whole-number string. "6.00" throws NumberFormatException, so the
            // order is not sent to the SDK, while the server log below still is, with the
            // exception. Empty or null sends 0.
            if (!TextUtils.isEmpty(realPrice)) {
                amount = Integer.parseInt(realPrice);
            }
            Method setAmountMethod = cyPayLogBeamClass.getMethod("setAmount", int.class);
            setAmountMethod.invoke(cyPayLogBeam, amount); // 传递int值

            // --- 获取 CyCpsSdkCallbackListener 并创建 Proxy ---
            String callbackListenerClassName = "com.cy.cpssdk.utils.CyCpsSdkCallbackListener";
            Class<?> callbackListenerClass = Class.forName(callbackListenerClassName);

            // 创建动态代理实例
            Object callbackProxy = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class<?>[]{callbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // 处理回调方法调用
                    if (args.length == 1) {
                        String httpResBeamClassName = "com.cy.cpssdk.bean.HttpResBean";
                        Class<?> httpResBeamClass = Class.forName(httpResBeamClassName);
                        Object resBean = args[0];
                        // 获取 HttpResBean 的方法
                        Method getCodeMethod = httpResBeamClass.getMethod("getCode");
                        int code = (int) getCodeMethod.invoke(resBean);

                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", "order: 下单成功");
                        } else {
                            // 获取 HttpResBean 的方法
                            Method getMsgMethod = httpResBeamClass.getMethod("getMsg");
                            String msg = (String) getMsgMethod.invoke(resBean);
                            Log.d("SWCyCpsSdkImp", "order: 下单失败，" + msg);
                        }

                    }
                    return null;
                }
            });

            // 45. 获取并调用 public void orderLog(CyCpsSdkPayLogBean payLogBean, CyCpsSdkCallbackListener listener) 方法
            // 注意：静态方法，第一个参数为 null
            Method orderLogMethod = cpsSdkClass.getMethod("orderLog", cyPayLogBeamClass, callbackListenerClass);
            // Called statically. The order reaches the SDK only if every setter and parse above
            // succeeded.
            orderLogMethod.invoke(null, cyPayLogBeam, callbackProxy);

        } catch (Exception e) {
            // Only the trace is appended; unlike pay and login, an order failure sends no
            // ReportRequest. Exceptions thrown inside Method.invoke arrive wrapped in
            // InvocationTargetException, so the trace shows the SDK's own exception as its cause.
            message = message + ", Exception:" + stackTraceToString(e);
        }

        // Sent after both outcomes, tagged cycps with kind "4". The message carries the exception
        // only when the try failed. The callback's result code never reaches this log.
        RequestManager.requestWithDialog(new AdReportRequest(context.getApplicationContext(), "cycps", "4", message), null, false);
    }

    /**
     * Reports a completed payment through the static payLog. A failure code in the callback and
     * any exception in the try both send a ReportRequest. The exception path also appends the stack
     * trace and the report JSON to the server log (kind "2").
     */
    @Override
    public void pay(Context context, SWPay swPay, String orderId, String realPrice, String extra) {
        // As in order, swPay and context are dereferenced before the checks, so neither may be
        // null.
        Log.d("SWCyCpsSdkImp", "pay: " + swPay.toString());
        Log.d("SWCyCpsSdkImp", "pay: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "pay: realPrice = " + realPrice);

        String userId = PrefsHelper.getUserId(context.getApplicationContext());

        String message = String.format("创亿支付上报调用,uid=%s, orderId=%s, realPrice=%s", userId, orderId, realPrice);

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        try {
            // 1. 获取 CyCpsSdkPayLogBean 类对象
            String payLogBeamClassName = "com.cy.cpssdk.bean.CyCpsSdkPayLogBean";
            Class<?> cyPayLogBeamClass = Class.forName(payLogBeamClassName);

            // 2. 创建实例（无参构造）
            Constructor<?> constructor = cyPayLogBeamClass.getConstructor();
            Object cyPayLogBeam = constructor.newInstance();

            // 31. 获取并调用 public void setOpenId(String value) 方法
            Method setOpenIdMethod = cyPayLogBeamClass.getMethod("setOpenId", String.class);
            setOpenIdMethod.invoke(cyPayLogBeam, userId);

            // 32. 获取并调用 public void setGoodsName(String value) 方法
            Method setGoodsNameMethod = cyPayLogBeamClass.getMethod("setGoodsName", String.class);
            setGoodsNameMethod.invoke(cyPayLogBeam, swPay.getProductName());

            // 33. 获取并调用 public void setGoodsId(String value) 方法
            Method setGoodsIdMethod = cyPayLogBeamClass.getMethod("setGoodsId", String.class);
            setGoodsIdMethod.invoke(cyPayLogBeam, swPay.getProductId());

            // 34. 获取并调用 public void setPlayerId(String value) 方法
            Method setPlayerIdMethod = cyPayLogBeamClass.getMethod("setPlayerId", String.class);
            setPlayerIdMethod.invoke(cyPayLogBeam, swPay.getRoleId());

            // 35. 获取并调用 public void setPlayerName(String value) 方法
            Method setPlayerNameMethod = cyPayLogBeamClass.getMethod("setPlayerName", String.class);
            setPlayerNameMethod.invoke(cyPayLogBeam, swPay.getRoleName());

            // 36. 获取并调用 public void setServerId(String value) 方法
            Method setServerIdMethod = cyPayLogBeamClass.getMethod("setServerId", String.class);
            setServerIdMethod.invoke(cyPayLogBeam, swPay.getServerId());

            // 37. 获取并调用 public void setServerName(String value) 方法
            Method setServerNameMethod = cyPayLogBeamClass.getMethod("setServerName", String.class);
            setServerNameMethod.invoke(cyPayLogBeam, swPay.getServerName());

            // 38. 获取并调用 public void setLevel(String value) 方法
            Method setLevelMethod = cyPayLogBeamClass.getMethod("setLevel", String.class);
            setLevelMethod.invoke(cyPayLogBeam, swPay.getLevel());

            // 39. 获取并调用 public void setVipLevel(String value) 方法
            Method setVipLevelMethod = cyPayLogBeamClass.getMethod("setVipLevel", String.class);
            setVipLevelMethod.invoke(cyPayLogBeam, swPay.getVip());

            // 40. 获取并调用 public void setOrderId(String value) 方法
            Method setOrderIdMethod = cyPayLogBeamClass.getMethod("setOrderId", String.class);
            setOrderIdMethod.invoke(cyPayLogBeam, orderId);

            // 42. 获取并调用 public void setPaySuccessTime(long value) 方法
            long times = System.currentTimeMillis();
            // The pay time defaults to the current epoch milliseconds. extra replaces it
            // only if it parses as a long; "abc" keeps the current time.
            if (!TextUtils.isEmpty(extra)) {
                try {
                    times = Long.parseLong(extra);
                } catch (Exception ignored) {
                }
            }
            Method setPaySuccessTimeMethod = cyPayLogBeamClass.getMethod("setPaySuccessTime", long.class);
            setPaySuccessTimeMethod.invoke(cyPayLogBeam, times);

            // 43. 获取并调用 public void setPayType(int value) 方法
            // 支付方式：1 微信，2 支付宝，3 其他
            int cyPayType;
            String channel = swPay.getChannel();
            if (TextUtils.isEmpty(channel)) {
                cyPayType = 3;
            } else {
                // noinspection ConstantConditions
                if (channel.contains("alipay")) {
                    cyPayType = 2;
                } else if (channel.contains("wxpay")) {
                    cyPayType = 1;
                } else {
                    cyPayType = 3;
                }
            }


            Method setPayTypeMethod = cyPayLogBeamClass.getMethod("setPayType", int.class);
            setPayTypeMethod.invoke(cyPayLogBeam, cyPayType); // 传递int值

            // 44. 获取并调用 public void setAmount(int value) 方法
            int amount = 0;
            // The same whole-number rule as order applies here. A value such as "6.00" throws, and
            // the catch below sends a ReportRequest along with the kind "2" log.
            if (!TextUtils.isEmpty(realPrice)) {
                amount = Integer.parseInt(realPrice);
            }
            Method setAmountMethod = cyPayLogBeamClass.getMethod("setAmount", int.class);
            setAmountMethod.invoke(cyPayLogBeam, amount); // 传递int值

            // --- 获取 CyCpsSdkCallbackListener 并创建 Proxy ---
            String callbackListenerClassName = "com.cy.cpssdk.utils.CyCpsSdkCallbackListener";
            Class<?> callbackListenerClass = Class.forName(callbackListenerClassName);

            // 创建动态代理实例
            Object callbackProxy = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class<?>[]{callbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // 处理回调方法调用
                    if (args.length == 1) {
                        String httpResBeamClassName = "com.cy.cpssdk.bean.HttpResBean";
                        Class<?> httpResBeamClass = Class.forName(httpResBeamClassName);
                        Object resBean = args[0];
                        // 获取 HttpResBean 的方法
                        Method getCodeMethod = httpResBeamClass.getMethod("getCode");
                        int code = (int) getCodeMethod.invoke(resBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", "pay: 充值成功");
                        } else {
                            // 获取 HttpResBean 的方法
                            Method getMsgMethod = httpResBeamClass.getMethod("getMsg");
                            String msg = (String) getMsgMethod.invoke(resBean);
                            Log.d("SWCyCpsSdkImp", "pay: 充值失败，" + msg);


                            HttpRequestExecutor.sendRequest(new ReportRequest(context, "pay", userId, orderId, realPrice, swPay.getServerId(), swPay.getRoleId(), swPay.getRoleName()));
                        }
                    }
                    return null;
                }
            });

            // 45. 获取并调用 public void payLog(CyCpsSdkPayLogBean payLogBean, CyCpsSdkCallbackListener listener) 方法
            // 注意：静态方法，第一个参数为 null
            Method payLogMethod = cpsSdkClass.getMethod("payLog", cyPayLogBeamClass, callbackListenerClass);
            payLogMethod.invoke(null, cyPayLogBeam, callbackProxy);

        } catch (Exception e) {
            // One ReportRequest is used twice: its JSON goes into the server log message, and the
            // same object is sent, so both carry identical fields.
            String stackTrace = stackTraceToString(e);
            ReportRequest errorReporter = new ReportRequest(context, "pay", userId, orderId, realPrice, swPay.getServerId(), swPay.getRoleId(), swPay.getRoleName());
            String reportToApi = errorReporter.toJsonString();
            message = message + ", Exception:" + stackTrace + ",reportToApi:" + reportToApi;

            HttpRequestExecutor.sendRequest(errorReporter);
        }
        // Sent whether the try succeeded or failed, tagged cycps with kind "2".
        RequestManager.requestWithDialog(new AdReportRequest(context.getApplicationContext(), "cycps", "2", message), null, false);
    }

    @Override
    public void register(Activity activity) {
        Log.d("SWCyCpsSdkImp", "register: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onBackPressed: ");
    }

    /**
     * Reports the logged-in user id through the static loginLog. Failures send a ReportRequest, and
     * the server log (kind "3") is sent after the attempt.
     */
    @Override
    public void login(Activity activity) {

        // The pending report is flushed before the SDK checks, so it goes out as kind "0" even
        // when the SDK is absent. The activity must be non-null for this and for the user id read
        // below.
        if (!TextUtils.isEmpty(pendingReport)) {
            RequestManager.requestWithDialog(new AdReportRequest(activity.getApplicationContext(), "cycps", "0", pendingReport), null, false);
            pendingReport = null;
        }

        Log.d("SWCyCpsSdkImp", "login: ");

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        // Read only after the checks, so without the SDK no user id is read and no kind "3" log is
        // sent.
        String userId = PrefsHelper.getUserId(activity.getApplicationContext());
        String message = String.format("创亿登录上报调用,uid=%s", userId);

        try {
            Log.d("SWCyCpsSdkImp", "login: userId = " + userId);

            String callbackListenerClassName = "com.cy.cpssdk.utils.CyCpsSdkCallbackListener";
            Class<?> callbackListenerClass = Class.forName(callbackListenerClassName);

            // 创建动态代理实例
            Object callbackProxy = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class<?>[]{callbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // 处理回调方法调用
                    if (args.length == 1) {
                        String httpResBeamClassName = "com.cy.cpssdk.bean.HttpResBean";
                        Class<?> httpResBeamClass = Class.forName(httpResBeamClassName);
                        Object resBean = args[0];
                        // 获取 HttpResBean 的方法
                        Method getCodeMethod = httpResBeamClass.getMethod("getCode");
                        int code = (int) getCodeMethod.invoke(resBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", "login: 登录成功");
                        } else {
                            // 获取 HttpResBean 的方法
                            Method getMsgMethod = httpResBeamClass.getMethod("getMsg");
                            String msg = (String) getMsgMethod.invoke(resBean);
                            Log.d("SWCyCpsSdkImp", "login: 登录失败，" + msg);

                            ReportRequest errorReporter = new ReportRequest(activity, "login", userId);
                            HttpRequestExecutor.sendRequest(errorReporter);
                        }
                    }
                    return null;
                }
            });

            // 获取 CyCpsSdk 的 loginLog 方法
            Method loginLogMethod = cpsSdkClass.getDeclaredMethod("loginLog", String.class, callbackListenerClass);
            // loginLog takes the user id from PrefsHelper as read above, unchanged.
            loginLogMethod.invoke(null, userId, callbackProxy);

        } catch (Exception e) {
            // Same pattern as pay: the ReportRequest's JSON is appended to the message, and the
            // request itself is sent.
            String stackTrace = stackTraceToString(e);
            ReportRequest errorReporter = new ReportRequest(activity, "login", userId);
            String reportToApi = errorReporter.toJsonString();
            message = message + ", Exception:" + stackTrace + ",reportToApi:" + reportToApi;

            HttpRequestExecutor.sendRequest(errorReporter);
        }
        // Sent after success and after failure, with kind "3".
        RequestManager.requestWithDialog(new AdReportRequest(activity.getApplicationContext(), "cycps", "3", message), null, false);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onRestart: ");
        invokeLifecycle("onRestart", activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Stored before invokeLifecycle checks for the SDK, so the activity is kept even when the
        // SDK is absent.
        this.currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onResume: ");
        invokeLifecycle("onResume", activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStart: ");
        invokeLifecycle("onStart", activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStop: ");
        invokeLifecycle("onStop", activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWCyCpsSdkImp", "onNewIntent: ");

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        try {
            //noinspection JavaReflectionMemberAccess
            Method call = cpsSdkClass.getDeclaredMethod("onNewIntent", Activity.class, Intent.class);
            // Passes the activity last stored by onCreate or onResume, which is null if neither
            // has run. The intent is forwarded unchanged.
            call.invoke(null, currentActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SWCyCpsSdkImp", "onActivityResult: ");

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        try {
            Method onActivityResult = cpsSdkClass.getDeclaredMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
            // requestCode and resultCode are boxed for invoke and unboxed again to match the int
            // parameters of the looked-up method.
            onActivityResult.invoke(null, currentActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Recorded before the checks, as in onResume.
        this.currentActivity = activity;

        Log.d("SWCyCpsSdkImp", "onCreate: ");

        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        try {
            // Activity creation maps to the SDK's activityCreate rather than to a method named
            // onCreate. It is therefore looked up here directly, not by the hook's own name in
            // invokeLifecycle.
            Method method = cpsSdkClass.getDeclaredMethod("activityCreate", Activity.class);
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onPause: ");
        invokeLifecycle("onPause", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onDestroy: ");
        invokeLifecycle("onDestroy", activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("SWCyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    /**
     * Shared by onStart, onRestart, onResume, onPause, onStop and onDestroy. The hook name is used
     * as the SDK method name, so "onPause" calls CyCpsSdk.onPause(activity) statically. If the SDK
     * lacks that exact method, NoSuchMethodException is printed and the hook does nothing more.
     */
    public final void invokeLifecycle(String name, Activity activity) {
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        try {
            //noinspection JavaReflectionMemberAccess
            Method call = cpsSdkClass.getDeclaredMethod(name, Activity.class);
            call.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the trace, including every "Caused by" section, into a String for the server-log
     * messages of order, pay and login. The return value is computed before finally closes the
     * writers, so closing cannot change it.
     */
    public static String stackTraceToString(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception ex) {
            // If printing the trace fails, this fixed text is returned instead, so callers still
            // get a non-null string.
            return "printStackTrace()转换错误";
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }


}
