/*
 * Reads the device's OAID through whichever MSA identifier SDK is bundled, reaching it only by
 * reflection, then saves a non-empty id and triggers activation. InitEntry probes for
 * version-marker classes and does per-version setup. InitSdk calls getDid, which picks makeMdid26,
 * makeMdid25 or makeMdid10And13 by similar probes. Each of these builds a dynamic proxy for the
 * SDK's listener interface, so the SDK's callback reaches makeResult, which reads ids through
 * getReturnValue and hands them to the typed IdCallback. The isCertInit field carries certificate
 * state across calls on the same instance.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.core.api.MdidSdkApi;
import com.alrerix.package_.util.ActivateFlagHelper;
import com.alrerix.package_.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWMdidSdkImp implements MdidSdkApi {

    public final String TAG = "SWMdidSdkImp";
    /**
     * Set only by makeMdid26 from the boolean that InitCert returns; while it is false, every
     * makeMdid26 call retries InitCert, and once true the certificate step is skipped for this
     * instance.
     */
    public boolean isCertInit = false;

    /**
     * Root of the callback types; makeResult chooses which ids to read by checking which
     * sub-interface the callback implements.
     */
    public interface IdCallback {
        void onError(String errMsg);
    }

    public interface OaidCallback extends IdCallback {
        void onOaid(String oaid);
    }

    public interface VaidCallback extends IdCallback {
        void onVaid(String vaid);
    }

    public interface AaidCallback extends IdCallback {
        void onAaid(String aaid);
    }

    /**
     * Receives all three ids; makeResult checks for it first because it is also an OaidCallback,
     * so an OaidCallback check alone would deliver only the OAID.
     */
    public interface FullCallback extends OaidCallback, VaidCallback, AaidCallback {

    }

    /**
     * Reads the id on a new thread through the identifier client's static getAdvertisingIdInfo. A
     * non-empty id is saved and activation runs. Any exception falls back by make_tag: 25 runs
     * makeMdid25, 13 runs makeMdid10And13, and any other value only activates. An empty or null id
     * saves nothing, does not activate and does not fall back.
     */
    private void HuaweiHonorGetOaid(final Context context, final IdCallback callback, final int make_tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class c = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                    Method gainMethod = c.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                    // Static method, so the receiver is null; the returned object is the Info
                    // instance whose getId is looked up on the nested class.
                    Object object = gainMethod.invoke(null, context);
                    Class infoClazz = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient$Info");
                    Method getID = infoClazz.getMethod("getId");
                    String oaidHuawei = (String) getID.invoke(object);
                    if (!TextUtils.isEmpty(oaidHuawei)) {
                        Log.i(TAG, "Huawei or honor , get oaid = " + oaidHuawei);
                        PrefsHelper.saveOaid(context, oaidHuawei);
                        callActivate(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to the MSA SDK version selected by the caller
                    if (make_tag == 25) {
                        makeMdid25(context, callback, true);
                    } else if (make_tag == 13) {
                        makeMdid10And13(context, callback, true);
                    } else {
                        callActivate(context);
                    }
                }
            }
        }).start();
    }

    /**
     * Single place that calls ActivateFlagHelper.activate; every outcome of InitSdk and its
     * callback routes activation through here.
     */
    private void callActivate(Context context) {
        ActivateFlagHelper.activate(context);
    }

    /**
     * Looks up the no-argument getter declared on the supplier interface class, not on the
     * supplier's runtime class, and calls it on the supplier object. Any reflection failure is
     * printed and yields null, so callers cannot tell a failed lookup from a missing id.
     */
    private String getReturnValue(Class<?> clazz, Object supplier, String methodName) {
        String value = null;
        try {
            Method m = clazz.getDeclaredMethod(methodName);
            // A null id stays null, so it is not saved as the text "null".
            Object id = m.invoke(supplier);
            value = id == null ? null : String.valueOf(id);
        } catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException
                | SecurityException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Handles the 1.0.10 and 1.0.13 layouts, which share MdidSdk but place the listener and
     * supplier in different packages. On success it returns the SDK's own InitSdk code and the ids
     * arrive later through the proxy; when neither layout is found or any step throws, onError is
     * called and -1 is returned.
     */
    private int makeMdid10And13(final Context context, final IdCallback callback, boolean callActivate) {
        try {
            Class c = Class.forName("com.bun.miitmdid.core.MdidSdk");
            Object sdk = c.newInstance();
            Class supplierClz = null;
            Class listenerClz = null;
            // Listener and supplier must come from the same layout, so when the 1.0.13 pair fails
            // both are looked up again under the 1.0.10 names; if that also fails partway, one of
            // them stays null and the null check below rejects the pair.
            try {
                listenerClz = Class.forName("com.bun.supplier.IIdentifierListener");
                supplierClz = Class.forName("com.bun.supplier.IdSupplier");
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "getDid: 未找到mdid13的库");
                try {
                    listenerClz = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplierClz = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                } catch (ClassNotFoundException ex) {
                    Log.d(TAG, "getDid: 未找到mdid10的库");
                }
            }
            if (listenerClz != null && supplierClz != null) {
                // The anonymous handler can capture only effectively final locals, and supplierClz
                // is reassigned above, so a final copy is taken.
                final Class finalClz = supplierClz;
                Method initSdk = c.getDeclaredMethod("InitSdk", Context.class, listenerClz);
                // Every call the SDK makes on the listener is routed to this handler, which treats
                // args[1] as the supplier, so it relies on the SDK passing the supplier as the
                // second argument.
                Object callbackObj = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(),
                        new Class[]{listenerClz}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                Object supplier = args[1];
                                makeResult(callback, finalClz, supplier);
                                return null;
                            }
                        });
                // Unboxes the SDK's result code, which InitSdk in this class then maps to log
                // messages and activation.
                return (Integer) initSdk.invoke(sdk, context, callbackObj);
            }
            // Reached only when neither layout's listener and supplier classes were both found.
            if (callback != null) {
                callback.onError("没有找到Mdid相关的库");
            }
        } catch (InstantiationException e) {
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            // The exception message may be null, in which case onError receives null.
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }
        return -1;
    }

    /**
     * Uses the 1.0.25 helper, whose InitSdk takes an extra boolean, passed here as true, and is
     * called on a new helper instance.
     */
    private int makeMdid25(final Context context, final IdCallback callback, boolean callActivate) {
        try {
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> listenerClz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> supplierClz = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            Object callbackObj = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{listenerClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {

                    // Calls that do not carry exactly two arguments are ignored, so only the
                    // two-argument callback reaches makeResult.
                    if (args.length != 2) {
                        return null;
                    }
                    Object supplier = args[1];
                    makeResult(callback, supplierClz, supplier);
                    return null;
                }
            });

            Method initSdk = clazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClz);
            return (Integer) initSdk.invoke(clazz.newInstance(), context, true, callbackObj);
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }

        }
        return -1;
    }

    /**
     * Version 1.0.26 needs a certificate before InitSdk. The asset name is the package name plus
     * ".cert.pem", so package com.example.app reads com.example.app.cert.pem. A failed certificate
     * init is only logged and InitSdk is still called; a null result or any exception yields -1.
     */
    private int makeMdid26(final Context context, final IdCallback callback) {
        try {
            // On a read error this returns an empty string rather than throwing, so InitCert still
            // runs and its result decides isCertInit.
            String cert = loadPemFromAssetFile(context, context.getPackageName().concat(".cert.pem"));
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method declaredMethod = clazz.getDeclaredMethod("InitCert", Context.class, String.class);
            if (!isCertInit) {
                Object object = declaredMethod.invoke(null, context, cert);
                // A null result leaves isCertInit false, so the next call tries InitCert again.
                if (object != null) {
                    isCertInit = (Boolean) object;
                }

                if (!isCertInit) {
                    Log.w(TAG, "makeMdid26: 证书初始化失败");
                }
            }
            Class<?> listenerClz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> supplierClz = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            Object callbackObj = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{listenerClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (args.length > 0) {
                        // The supplier is the only argument or the second one, depending on the callback
                        Object supplier = null;
                        if (args.length == 1) {
                            supplier = args[0];
                        } else if (args.length == 2) {
                            supplier = args[1];
                        }
                        // When there are more than two arguments, or the chosen argument is null,
                        // the callback is never told anything.
                        if (supplier != null) {
                            makeResult(callback, supplierClz, supplier);
                        }
                    }
                    return null;
                }
            });
            Method initSdk = clazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClz);
            Object invoke = initSdk.invoke(clazz.newInstance(), context, true, callbackObj);
            // A null result falls through to -1, which InitSdk treats as an unknown code and
            // activates.
            if (invoke != null) {
                return (Integer) invoke;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Unlike the older-version paths, this branch reports the fixed text "Exception"
                // instead of the exception message.
                callback.onError("Exception");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }
        return -1;
    }

    /**
     * A FullCallback receives OAID, VAID and AAID in that order. Any other callback gets only the
     * first matching id, checking OaidCallback, then VaidCallback, then AaidCallback. A plain
     * IdCallback gets nothing, and onError is not called here. Delivered values may be null.
     */
    private void makeResult(IdCallback callback, Class<?> supplierClz, Object supplier) {
        if (callback instanceof FullCallback) {
            String oaid = getReturnValue(supplierClz, supplier, "getOAID");
            String vaid = getReturnValue(supplierClz, supplier, "getVAID");
            String aaid = getReturnValue(supplierClz, supplier, "getAAID");
            FullCallback call = (FullCallback) callback;
            call.onOaid(oaid);
            call.onVaid(vaid);
            call.onAaid(aaid);
            return;
        }

        if (callback instanceof OaidCallback) {
            String oaid = getReturnValue(supplierClz, supplier, "getOAID");
            OaidCallback call = (OaidCallback) callback;
            call.onOaid(oaid);
        } else if (callback instanceof VaidCallback) {
            String vaid = getReturnValue(supplierClz, supplier, "getVAID");
            VaidCallback call = (VaidCallback) callback;
            call.onVaid(vaid);
        } else if (callback instanceof AaidCallback) {
            String aaid = getReturnValue(supplierClz, supplier, "getAAID");
            AaidCallback call = (AaidCallback) callback;
            call.onAaid(aaid);
        }
    }

    /**
     * Probes newest first. CertChecker means 1.0.26 and loads the native library. MainMdidSdk
     * means 1.0.25 and only logs. JLibrary means an older version: its static InitEntry is
     * invoked, then the listener and supplier classes decide whether 1.0.13 or 1.0.10 is logged.
     * With none of these, it logs and returns. The first two probes match those in getDid.
     */
    @Override
    public void InitEntry(Context context) {
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            System.loadLibrary("nllvm1623827671");
            Log.i(TAG, "current oaid version: 1.0.26");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
                Log.i(TAG, "current oaid version: 1.0.25");
            } catch (ClassNotFoundException ex) {
                Class<?> clazz;
                try {
                    clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (ClassNotFoundException exc) {
                    Log.d(TAG, "there is no any oaid(1.0.10 ; 1.0.13; 1.0.25; 1.0.26) support library exist");
                    return;
                }
                // Reflection failures are only printed, so the version probe below still runs.
                try {
                    Method init = clazz.getDeclaredMethod("InitEntry", Context.class);
                    init.invoke(null, context);
                } catch (NoSuchMethodException exc) {
                    exc.printStackTrace();
                } catch (InvocationTargetException exc) {
                    exc.printStackTrace();
                } catch (IllegalAccessException exc) {
                    exc.printStackTrace();
                }
                // Only logs which older layout is present; nothing is stored, and makeMdid10And13
                // repeats the same lookup itself.
                try {
                    Class.forName("com.bun.supplier.IIdentifierListener");
                    Class.forName("com.bun.supplier.IdSupplier");
                    Log.i(TAG, "current oaid version: 1.0.13");
                } catch (ClassNotFoundException exc) {
                    try {
                        Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                        Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                        Log.i(TAG, "current oaid version: 1.0.10");
                    } catch (ClassNotFoundException exception) {
                        Log.i(TAG, "there is no any oaid version had selected");
                    }
                }
            }
        }
    }

    /**
     * The callback saves a non-empty OAID and then activates; an empty value or an error activates
     * without saving. After getDid returns, 1008614 and 1008610 only log, and their messages say
     * the SDK will call back, so activation is left to the callback. Every other code, including
     * -1 and -10, activates at once. When a make method fails, onError has already activated, and
     * the -1 branch activates again.
     */
    @Override
    public int InitSdk(final Context context) {
        int code = getDid(context, new OaidCallback() {

            @Override
            public void onOaid(String oaid) {
                if (TextUtils.isEmpty(oaid)) {
                    Log.i(TAG, " support return oaid value is empty ");
                    callActivate(context);
                    return;
                }
                Log.i(TAG, " support " + oaid);
                PrefsHelper.saveOaid(context, oaid);
                callActivate(context);
            }

            @Override
            public void onError(String errMsg) {
                Log.d(TAG, "onOtherError: " + errMsg);
                callActivate(context);
            }
        });
        if (code == 1008616) {
            Log.w(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008612) {
            Log.w(TAG, "不支持的设备, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008613) {
            Log.w(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008611) {
            Log.w(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008615) {
            Log.w(TAG, "sdk调用出错, SSDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008614) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (code == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (code == -10) {
            Log.i(TAG, "当前设备是为华为或者荣耀，使用特殊方式获取oaid");
            callActivate(context);
        } else {
            Log.w(TAG, "getDid: unknown code: " + code);
            callActivate(context);
        }
        return code;
    }

    // Picks the MSA SDK version by probing for classes that only exist in that version
    public int getDid(Context context, IdCallback callback) {
        // Example: a build containing MainMdidSdk but not CertChecker takes the makeMdid25 path; a
        // build with neither takes makeMdid10And13, which reports through onError if no older
        // layout is found either.
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            } catch (ClassNotFoundException ex) {
                return makeMdid10And13(context, callback, false);
            }
            return makeMdid25(context, callback, false);
        }
        return makeMdid26(context, callback);
    }

    /**
     * Reads the asset line by line and appends a newline after every line, including the last, so
     * "A\r\nB" becomes "A\nB\n". On IOException it logs and returns an empty string. The stream is
     * closed in finally, and errors from close are ignored.
     */
    public String loadPemFromAssetFile(Context context, String assetsFileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetsFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

}
