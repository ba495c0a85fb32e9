// Stand-in for the aggregator framework's com.dcproxy.framework.funHttp.httputil.HttpContract: the
// aggregator server's APIs, as query strings appended to the server address (PlatformConfig
// value DC_SERVER_URL).
package com.dcproxy.framework.funHttp.httputil;

public class HttpContract {
    public static final String SDK_AUTHLOGIN = "ct=dcproxy&ac=authLogin";
    public static final String SDK_ORDER_ID = "ct=dcproxy&ac=orderId";
    public static final String SDK_PAY_NOTICE = "ct=dcproxy&ac=payNotice";
}
