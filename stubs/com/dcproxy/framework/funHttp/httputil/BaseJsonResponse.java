// Stand-in for the aggregator framework's com.dcproxy.framework.funHttp.httputil.BaseJsonResponse: the
// listener DcHttp answers with the reply's data (object or array), its message, a failure and the end.
package com.dcproxy.framework.funHttp.httputil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsonResponse {
    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onSuccess(JSONArray jsonArray);

    public abstract void onMessage(String msg);

    public abstract void onFail(JSONObject jsonObject);

    public abstract void onComplete();
}
