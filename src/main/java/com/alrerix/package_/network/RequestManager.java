/*
 * Runs signed HTTP requests on background thread pools and turns each reply into a callback on the
 * main thread. doRequest may show a loading dialog, sends the request through RequestSigner, then
 * sorts the raw reply into one of these cases: exception text, empty reply, malformed JSON, failed
 * signature, success, or server-side failure. Failures reach the callback's onNegative as a Bundle
 * via postCallback, and success reaches onPositive as the data object's JSON text. GameSession's
 * enabled flag is set true when a request starts and false when hideLoading runs. Helpers map
 * exception text to user-facing messages, verify the reply signature and download the floating
 * icon bitmap.
 */
package com.alrerix.package_.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.DigestUtil;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.package_.adapter.BigDecimalAdapter;
import com.alrerix.package_.adapter.BooleanAdapter;
import com.alrerix.package_.adapter.DoubleAdapter;
import com.alrerix.package_.adapter.FloatAdapter;
import com.alrerix.package_.adapter.IntegerAdapter;
import com.alrerix.package_.adapter.LongAdapter;
import com.alrerix.package_.adapter.StringAdapter;
import com.alrerix.core.intro.NetParams;
import com.alrerix.package_.cppkgqqq.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    /**
     * Requests made through requestWithDialog (type 0) share these five threads, so at most five
     * run at once and later ones queue; loadFloatIcon uses this pool too.
     */
    public static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    /**
     * Silent requests (type 1) use this unbounded pool, so they never wait behind dialog requests.
     */
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Shared Gson instance with the package's own adapters registered for boolean, int, long,
     * float and double (primitive and boxed), String and BigDecimal, in place of Gson's built-in
     * handling of those types.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
            .create();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the dialog of the most recently started request that had one; dismissLoading closes
     * only this one, while each request's worker closes its own dialog through hideLoading.
     */
    public static LoadingDialog loadingDialog = null;

    /**
     * Dismisses the loading dialog of one request, so a request that ends leaves the dialogs of
     * the others showing.
     */
    public static void hideLoading(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Logger.logDebug("loading dismiss-> " + dialog.toString());
            dialog.dismiss();
        }
        // Runs even when dialog is null, so every finished request clears the session flag that
        // doRequest set, whether or not it had a dialog.
        GameSession.getInstance().setEnabled(false);
    }

    public static void dismissLoading() {
        hideLoading(loadingDialog);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String translateError(String originalMessage) {
        return toErrorMessage(originalMessage);
    }

    /**
     * Failure path for every error: code, state and errorMessage go into a Bundle under those key
     * names, and onNegative is posted to the main thread; a null callback is ignored.
     */
    public static void postCallback(final ICallback<String> callback, final int responseCode, final int state, final String errorMessage) {
        if (callback != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("code", responseCode);
            bundle.putInt("state", state);
            bundle.putString("errorMessage", errorMessage);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(bundle);
                }
            });
        }
    }

    public static void notifyResult(ICallback callback, final int responseCode, final int state, final String errorMessage) {
        postCallback(callback, responseCode, state, errorMessage);
    }

    /**
     * 带loading的请求
     */
    public static void requestWithDialog(BaseRequest request, ICallback<String> callback, boolean... isDialog) {
        // When isDialog is omitted, doRequest treats it as true.
        doRequest(0, request, callback, isDialog);
    }

    /**
     * 静默请求，不需要loading
     */
    public static void requestSilently(BaseRequest request, ICallback<String> callback) {
        doRequest(1, request, callback, false);

    }

    /**
     * Type 0 selects the fixed pool and any other value the cached pool; only the first isDialog
     * value is read, and no value means a dialog is wanted, which also needs request.activity to
     * be non-null.
     */
    public static void doRequest(int type, final BaseRequest request, final ICallback<String> callback, boolean... isDialog) {
        GameSession.getInstance().setEnabled(true);
        boolean enableLoading = isDialog.length > 0 ? isDialog[0] : true;
        final LoadingDialog dialog = enableLoading && request.activity != null ? new LoadingDialog(request.activity) : null;
        if (dialog != null) {
            loadingDialog = dialog;
            // The dialog is stored even when the activity is finishing but is shown only
            // otherwise; hideLoading then skips it because isShowing is false.
            if (!request.activity.isFinishing()) {
                loadingDialog.show();
                Logger.logDebug("loading show -> " + loadingDialog.toString());
            }
        }
        ExecutorService executorService = (type == 0) ? fixedThreadPool : cachedThreadPool;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final int RESPONSE_CODE_ERROR_PARAM = -1;

                // Runs on the worker thread; the checks below treat the result as the reply body,
                // or as a failure when it is empty or starts with "Exception:".
                final String response = RequestSigner.sendRequest(request);

                hideLoading(dialog);//加在该请求发起后，当数据解析异常，能即时隐藏loading


                // Replies from this one fixed endpoint go to onPositive unparsed and unverified,
                // on this worker thread rather than the main thread.
                if ("https://sdk.sample-vendor.example/common/index.php/ct/response/ac/fusion/kyPlatform/huawei2".equals(request.getUrl())) {//华为接口直接返回原始数据
                    callback.onPositive(response);
                    return;
                }

                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
                    Log.e("xqx-test", "exception happen with:" + response);
                    // Only the text after the first "Exception:" is translated, e.g. "Exception:
                    // java.net.SocketTimeoutException: ..." becomes the timeout message.
                    String exceptionMessage = translateError(response.substring(response.indexOf("Exception:") + "Exception:".length()));
                    notifyResult(callback, RESPONSE_CODE_ERROR_PARAM, -1, exceptionMessage);
                } else if (TextUtils.isEmpty(response)) {
                    Log.e("xqx-test", "没有数据返回");
                    notifyResult(callback, RESPONSE_CODE_ERROR_PARAM, -1, "没有数据返回");
                } else {
                    JSONObject responseJson = null;
                    try {
                        // A reply that is not a JSON object leaves responseJson null and is
                        // reported with the raw reply appended.
                        responseJson = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null == responseJson) {
                        notifyResult(callback, RESPONSE_CODE_ERROR_PARAM, -1, "请求返回数据错误=" + response);
                        return;
                    }
                    // Missing fields default to code 0, state 0 and an empty msg, so a reply
                    // without state counts as a failure.
                    final int responseCode = responseJson.optInt("code", 0);
                    final int state = responseJson.optInt("state", 0);
                    final String msg = responseJson.optString("msg", "");
                    final JSONObject data = responseJson.optJSONObject("data");


                    // A reply without a data object passes this check, since validateSign returns
                    // true for null.
                    boolean isValidate = validateSign(data);
                    if (!isValidate) {
                        notifyResult(callback, RESPONSE_CODE_ERROR_PARAM, -1, "数据验证失败" + response);
                        return;
                    }
                    // Success needs both state 1 and a data object; state 1 without data is
                    // reported through notifyResult as a failure with the server's code and msg.
                    if (state == 1 && data != null) {
                        if (callback != null) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The server's msg is copied into data under "msg",
                                        // overwriting any existing key of that name, so onPositive
                                        // receives it with the other fields.
                                        data.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String dataStr = data.toString();
                                    if (TextUtils.isEmpty(dataStr)) {
                                        Log.e("xqx-test", "return response Data --> " + response);
                                        ToastHelper.showToast(request.context, "请求返回data数据为空，请重新尝试");
                                    } else {
                                        callback.onPositive(dataStr);
                                    }

                                }
                            });
                        }
                    } else {
                        notifyResult(callback, responseCode, state, msg);
                    }

                }
            }
        });
    }

    /**
     * Checks run in order and the first match wins; unmatched text is returned unchanged, and null
     * or empty text gets a generic message. For example, text containing both
     * "JsonSyntaxException" and "timeout" gives the data-format message because that check comes
     * first.
     */
    public static String toErrorMessage(String originalMessage) {
        String finalMessage = null;
        if (TextUtils.isEmpty(originalMessage)) {
            finalMessage = "无法获取异常数据，请稍后再试";
        } else {
            if (originalMessage.contains("SocketTimeoutException")) {
                finalMessage = "请求连接超时，请稍后再试";
            } else if (originalMessage.contains("JsonSyntaxException")) {
                finalMessage = "数据格式出错，请稍后再试";
            } else if (originalMessage.contains("IllegalStateException")) {
                finalMessage = "非法数据，请稍后再试";
            } else if (originalMessage.contains("timeout")) {
                // Catches timeout text that does not name SocketTimeoutException; contains is
                // case-sensitive, so "Timeout" alone does not match.
                finalMessage = "请求连接超时，请稍后再试";
            } else if (originalMessage.contains("HTTP 404 Not Found")) {
                finalMessage = "请求404失败，请稍后再试";
            } else if (originalMessage.contains("No address associated with hostname")) {
                finalMessage = "请检查设备网络连接状态";
            } else if (originalMessage.contains("ConnectException")) {
                finalMessage = "连接失败，请检查设备网络连接状态";
            } else if (originalMessage.contains("Internal Server Error")) {
                finalMessage = "请求500失败，请稍后再试";
            } else {
                finalMessage = originalMessage;
            }
        }

        return finalMessage;
    }


    /**
     * The result arrives on the main thread: onPositive with the decoded bitmap, or onNegative
     * with an empty Bundle when the URL is malformed, the download throws an IOException or the
     * bytes cannot be decoded.
     */
    public static void loadFloatIcon(final ICallback<Bitmap> callback) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url;
                    NetParams netParams = GameSession.getInstance().getExtraInfo();
                    if (netParams != null) {
                        String floatUrl = null;
                        // Without a role, the configured normal icon URL is used when set, else
                        // the default icon; with a role, isAllowCancel picks the rebate icon
                        // (configured, else the default rebate URL), otherwise the default icon.
                        if (GameSession.getInstance().getRole() == null) {
                            floatUrl = !TextUtils.isEmpty(netParams.getNormalFloatUrl()) ? netParams.getNormalFloatUrl() : "https://sdk-h5.sample-vendor.example/assets/sdk_float_icon.png";
                        } else {
                            floatUrl = GameSession.getInstance().isAllowCancel() ? TextUtils.isEmpty(netParams.getRebateFloatUrl())
                                    ? "https://sdk-h5.sample-vendor.example/assets/rebate_sdk_float_icon.png" : netParams.getRebateFloatUrl() : "https://sdk-h5.sample-vendor.example/assets/sdk_float_icon.png";
                        }
                        url = new URL(floatUrl);
                    } else {
                        url = new URL("https://sdk-h5.sample-vendor.example/assets/sdk_float_icon.png");
                    }
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leads to
                    // onNegative below.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final Bitmap finalBitmap = bitmap;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBitmap != null) {
                            callback.onPositive(finalBitmap);
                        } else {
                            callback.onNegative(new Bundle());
                        }
                    }
                });
            }
        });
    }

    //验证请求成功后返回的数据签名
    public static boolean validateSign(JSONObject data) {
        // A missing data object counts as valid, so replies without data are not rejected here.
        if (null == data) {
            Logger.logError("the data of response is null, so no need to validate sign");
            return true;
        }
        String sign = data.optString("sign", "");
        // A data object with no sign, or an empty one, fails.
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        boolean isValidate;
        // Every key except sign is collected with its value as text; the keys are sorted and their
        // values concatenated with no separators. For data {"b":"2","a":"1","sign":"s"} the keys
        // sort to a, b and the string is "12".
        RequestParams requestParams = new RequestParams();
        Iterator<String> iter = data.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (!"sign".equals(key)) {
                requestParams.putParam(key, data.optString(key, ""));
            }
        }

        List keys = new ArrayList(requestParams.keySet());
        Collections.sort(keys);

        StringBuilder paramValues = new StringBuilder();
        for (Object key : keys) {
            paramValues.append(requestParams.get(key));
        }

        // A fixed suffix is appended before the MD5 digest, and the comparison with sign is an
        // exact, case-sensitive string match.
        String validateSign = DigestUtil.md5String(paramValues + "YOUR_SIGN_SECRET");
        isValidate = sign.equals(validateSign);
        Logger.logDebug(isValidate ? "validate sign successfully" : "validate sign failed");
        return isValidate;

    }

}
