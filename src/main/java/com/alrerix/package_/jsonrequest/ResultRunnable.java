package com.alrerix.package_.jsonrequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a successful reply's data, with the reply's msg put into it, to the parser's callback on
 * the main thread.
 */
public final class ResultRunnable implements Runnable {
    public final ResponseParser parser;
    public final JSONObject data;
    public final String message;
    public final String response;

    public ResultRunnable(ResponseParser parser, JSONObject data, String message, String response) {
        this.parser = parser;
        this.data = data;
        this.message = message;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            data.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parser.callback.onPositive(data.toString());
    }
}
