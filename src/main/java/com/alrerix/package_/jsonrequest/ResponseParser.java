/*
 * Runs as a Runnable that sends a signed request, sorts the raw response and reports the outcome
 * to an ICallback. Failures (exception-marked text, an empty body, text that is not JSON, a failed
 * sign check) go through RequestManager.notifyResult with -1 for code and state. A state of 1 with
 * a data object is posted to the main handler as a ResultRunnable, and anything else reports the
 * server's code, state and msg.
 */
package com.alrerix.package_.jsonrequest;

import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.network.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser implements Runnable {
    public final BaseRequest request;
    public final ICallback callback;

    public ResponseParser(BaseRequest request, ICallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response = RequestSigner.sendRequest(request);
        // The loading indicator is dismissed before any branch, so every outcome clears it.
        RequestManager.dismissLoading();

        if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
            Log.e("xqx-test", "exception happen with:" + response);
            // Skip past the "Exception:" marker to the actual error text
            int exceptionMsgStart = response.indexOf("Exception:") + "Exception:".length();
            // Only the text after the marker is translated, e.g. "Exception:timeout" passes
            // "timeout".
            String failedMsg = RequestManager.translateError(response.substring(exceptionMsgStart));
            RequestManager.notifyResult(callback, -1, -1, failedMsg);
            return;
        }
        if (TextUtils.isEmpty(response)) {
            Log.e("xqx-test", "没有数据返回");
            RequestManager.notifyResult(callback, -1, -1, "没有数据返回");
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            RequestManager.notifyResult(callback, -1, -1, "请求返回数据错误=" + response);
            return;
        }

        // A missing code or state reads as 0, so a reply without state falls through to
        // notifyResult.
        int code = jsonObject.optInt("code", 0);
        int state = jsonObject.optInt("state", 0);
        String message = jsonObject.optString("msg", "");
        JSONObject data = jsonObject.optJSONObject("data");
        // The sign check runs before state is read, so a failed check reports -1 even when state
        // is 1.
        if (!RequestManager.validateSign(data)) {
            RequestManager.notifyResult(callback, -1, -1, "数据验证失败" + response);
            return;
        }

        if (state == 1 && data != null) {
            // With no callback, a successful result is not delivered, but the method still returns
            // here.
            if (callback != null) {
                RequestManager.getMainHandler().post(new ResultRunnable(this, data, message, response));
            }
            return;
        }

        RequestManager.notifyResult(callback, code, state, message);
    }
}
