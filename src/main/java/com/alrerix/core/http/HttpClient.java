/*
 * Sends report requests over HttpURLConnection on the calling thread and returns the reply as
 * text. The request's method selects the path: POST and POST_ANTI go to post, and GET goes to
 * getRequest. post writes either a multipart body or a sorted, URL-encoded form body, then hands
 * the connection to readResponse. Connection errors and non-200 replies come back as strings
 * starting with Exception:, not as thrown exceptions.
 */
package com.alrerix.core.http;

import android.util.Log;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.IoUtils;
import com.alrerix.package_.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * HTTP 请求工具
 */
public class HttpClient {

    /**
     * These three strings frame the multipart body: each part opens with --****** and CRLF, and
     * the body closes with --******--; a value that contains the boundary would split its part.
     */
    public static String lineEnd = "\r\n";
    public static String boundary = "******";
    public static String dashes = "--";

    /**
     * 发起请求
     * @param reportRequest 上报请求
     * @return 请求结果
     */
    public static String request(ReportRequest reportRequest) {
        // Mode 1 means form encoding, which applies unless the request's method is POST_ANTI.
        return dispatch(reportRequest, 1);
    }

    /**
     * 发送请求
     * @param reportRequest 上报请求
     * @param mode 模式，0 为 multipart/form-data 提交，其它为表单编码提交
     * @return 请求结果
     */
    public static String dispatch(ReportRequest reportRequest, int mode) {
        // The comparison is case-sensitive, so "post" or an unknown method returns an empty
        // string, and POST_ANTI ignores mode and always sends multipart.
        String method = reportRequest.getMethod();
        if ("POST".equals(method)) {
            return postRequest(reportRequest, mode);
        } else if ("POST_ANTI".equals(method)) {
            return postRequest(reportRequest, 0);
        } else if ("GET".equals(method)) {
            return getRequest(reportRequest, mode);
        }
        return "";
    }

    /**
     * 发送POST请求
     * @param reportRequest 上报请求
     * @param mode 模式，0 为 multipart/form-data 提交，其它为表单编码提交
     * @return 请求结果
     */
    public static String postRequest(ReportRequest reportRequest, int mode) {
        // The target URL is first passed through BaseRequest.sameOrigin with the request's
        // context, and the body map comes from buildParams.
        return post(BaseRequest.sameOrigin(reportRequest.context, reportRequest.getUrl()), reportRequest.buildParams(), mode);
    }

    /**
     * 发送POST请求
     * @param requestUrl 请求地址
     * @param params 请求参数
     * @param mode 模式，0 为 multipart/form-data 提交，其它为表单编码提交
     * @return 请求结果
     */
    public static String post(String requestUrl, Map<String, String> params, int mode) {
        StringBuilder requestParams = new StringBuilder();

        // Sorting the keys gives the form body a stable order: for example, {b=2, a=1} becomes
        // a=1&b=2. The multipart branch below uses the map's own order instead.
        ArrayList<String> paramKeys = new ArrayList<>(params.keySet());
        Collections.sort(paramKeys);

        boolean isFirstParam = true;
        for (String key : paramKeys) {
            String value = params.get(key);
            try {
                // For example "a b&c" becomes "a+b%26c". A null value is sent empty.
                value = URLEncoder.encode(value == null ? "" : value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (isFirstParam) {
                requestParams.append(String.format("%s=%s", key, value));
                isFirstParam = false;
            } else {
                requestParams.append(String.format("&%s=%s", key, value));
            }
        }
        Log.i("xqx-test", "cps-requestParams: " + requestParams.toString());
        String result;
        HttpURLConnection connection = null;
        OutputStream os = null;
        DataOutputStream outputStream = null;
        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Connecting and reading each time out after 15 seconds; a timeout raises an
            // IOException, which is caught below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");

            // Only mode 0 selects multipart; every other value, including negatives, takes the
            // form-encoded branch.
            if (mode == 0) {
                connection.setRequestProperty("Connection", "Keep-alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=".concat(boundary));
                os = connection.getOutputStream();
                outputStream = new DataOutputStream(os);
                StringBuilder submitParams = new StringBuilder();
                // The parameters are written in map order, unencoded, because multipart carries
                // them raw.
                for (String entryKey : params.keySet()) {
                    String entryText = params.get(entryKey);
                    // Each part is the delimiter line, a Content-Disposition line naming the key,
                    // a text/plain UTF-8 line, a blank line, the value and then CRLF; a null value
                    // is appended as the text null.
                    submitParams.append(dashes).append(boundary).append(lineEnd);
                    submitParams.append("Content-Disposition: form-data; name=\"").append(entryKey).append("\"")
                            .append(lineEnd).append("Content-Type: text/plain").append("; charset=").append("UTF-8")
                            .append(lineEnd).append(lineEnd).append(entryText).append(lineEnd);
                }
                submitParams.append(dashes).append(boundary).append(dashes).append(lineEnd);

                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the charset declared in each part.
                outputStream.write(submitParams.toString().getBytes());
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = connection.getOutputStream();
                outputStream = new DataOutputStream(os);
                outputStream.write(requestParams.toString().getBytes());
            }
            // The body must be fully flushed before readResponse asks for the status code, which
            // completes the exchange.
            outputStream.flush();
            result = readResponse(connection);
            Logger.logDebug("requestUrl : " + requestUrl + "\nrequestParams : " + requestParams
                    + "\nresponse : " + result);
        } catch (ProtocolException e) {
            e.printStackTrace();
            result = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception's class name is kept: RequestManager.toErrorMessage translates by it.
            result = "Exception:" + e;
        } catch (Exception e) {
            e.printStackTrace();
            result = "Exception:" + e.getLocalizedMessage();
        } finally {
            // The streams and the connection are released on every path; disconnect runs only if
            // openConnection was reached.
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * 读取响应
     * @param connection HTTP连接
     * @return 响应内容
     */
    public static String readResponse(HttpURLConnection connection) {
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        String responseResult = "";
        try {
            // Only status 200 reads the body; any other code, for example 404, gives an Exception:
            // string with the code and the status message, and the body is left unread.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int readCount;
                while ((readCount = inputStream.read(b)) > 0) {
                    baos.write(b, 0, readCount);
                }
                // The bytes are decoded only after all 1 KB chunks are collected, so a multibyte
                // UTF-8 character split across two reads stays intact.
                responseResult = new String(baos.toByteArray(), "utf-8");
            } else {
                responseResult = "Exception:" + "\n响应码：" + responseCode
                        + "\n返回信息：" + connection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(baos);
        }
        return responseResult;
    }

    /**
     * 发送GET请求，未实现
     * @param reportRequest 上报请求
     * @param mode 模式
     * @return 始终为 null
     */
    public static String getRequest(ReportRequest reportRequest, int mode) {
        return null;
    }
}
