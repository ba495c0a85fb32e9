/*
 * Runs report requests off the calling thread. Each request is queued on a shared fixed pool of
 * five threads, which calls HttpClient.request and only logs the returned text; nothing goes back
 * to the caller. More than five pending requests wait in the pool's unbounded queue. When the
 * class loads, a static block builds a Gson with custom adapters for the primitive wrappers,
 * String and BigDecimal.
 */
package com.alrerix.core.http;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.package_.adapter.BigDecimalAdapter;
import com.alrerix.package_.adapter.BooleanAdapter;
import com.alrerix.package_.adapter.DoubleAdapter;
import com.alrerix.package_.adapter.FloatAdapter;
import com.alrerix.package_.adapter.IntegerAdapter;
import com.alrerix.package_.adapter.LongAdapter;
import com.alrerix.package_.adapter.StringAdapter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求执行器
 */
public class HttpRequestExecutor {

    /**
     * 执行请求的线程池，最多 5 个并发
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        new GsonBuilder()
                .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
                .create();
    }


    /**
     * 发送请求
     * @param tRequest 上报请求
     */
    public static void sendRequest(ReportRequest tRequest) {
        sendRequestAsync(0, tRequest);
    }

    /**
     * 异步发送请求
     * @param tRequest 上报请求
     */
    public static void sendRequestAsync(int waitMillis, final ReportRequest tRequest) {
        // execute returns at once. If the task throws an unchecked exception, that worker ends and
        // the pool starts a new thread for later tasks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("xqx-test", "cps-return: 请求返回数据：" + HttpClient.request(tRequest));
            }
        });
    }
}
