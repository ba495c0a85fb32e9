/*
 * Shows a payment page in a WebView and drives an order through it. The page chooses a channel by
 * navigating to a pay-prefixed link, which creates a server order; the order's URL is then loaded
 * and a local record is saved for the session user. Payment-app links go to external apps. A
 * pay-finish link, the close icon or the back key ends the screen. paid and orderNo are set once
 * an order exists, and notified limits the order callback's success to one call per screen.
 */
package com.alrerix.clogic.in.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.order.OrderRequest;
import com.alrerix.package_.order.OrderResponse;
import com.alrerix.core.paydb.DatabaseHolder;
import com.alrerix.core.paydb.PayEntity;
import com.alrerix.package_.pay.PayCenterContainer;
import com.alrerix.package_.pay.PayCenterView;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.sdk.entity.SWError;

public class SWPxxActivity extends FragmentActivity {
    public WebView webView;
    public String orderNo;
    /**
     * Set as soon as an order is created, before the user pays; from then on, onCancel reports
     * success with orderNo instead of a cancel failure.
     */
    public boolean paid = false;
    /**
     * Guards notifyPaySuccess so that success is sent once, even if both the finish link and the
     * close path run.
     */
    public boolean notified = false;

    public static void start(Activity context) {
        final Intent intent = new Intent(context, SWPxxActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(ResourceUtil.getAnimatorId(context, "sw_alpha_show_enter"), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // setNavigationBarColor exists only from API 21; on older systems the NoSuchMethodError is
        // swallowed and the bar keeps its default colour.
        try {
            getWindow().setNavigationBarColor(0);
        } catch (NoSuchMethodError ignore) {
        }
        PayCenterContainer container = new PayCenterContainer(this);
        setContentView(container);
        PayCenterView centerView = container.payView;
        webView = centerView.webView;
        centerView.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        setupWebView(webView);
        // The entry page comes from the session; after that, the page picks a channel through the
        // links that PayWebViewClient intercepts.
        webView.loadUrl(GameSession.getInstance().getUiUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs onCancel and then still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The static ad API may be unset, so both lifecycle hooks check it for null first.
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.startApp(this);
            SWApplication.commonAdApi.onResume(this);
        }
    }

    public final void onCancel() {
        // With no order yet, the order callback gets error code 1. Once createOrder has succeeded,
        // closing counts as success with the stored order number.
        if (!paid) {
            GameSession.getInstance().getOrderCallback().onFail(new SWError(1, "取消支付"));
            fadeOutAndFinish();
        } else {
            notifyPaySuccess(orderNo);
            fadeOutAndFinish();
        }
    }

    public final void fadeOutAndFinish() {
        // Only the WebView fades, over 50 ms, and finish waits for onAnimationEnd, so the screen
        // stays up until the fade completes.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "alpha", 1f, 0.0f);
        animator.setDuration(50);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    public final void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setWebViewClient(new PayWebViewClient());
    }

    public final void openUrlInApp(final String url, final String messageOnFail) {
        // Posted to the UI thread so it can be called from any thread. If no app handles the
        // scheme, startActivity throws and the given message is toasted instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastHelper.showToast(SWPxxActivity.this, messageOnFail);
                }
            }
        });
    }

    public final void notifyPaySuccess(String orderNo) {
        if (notified) {
            return;
        }
        GameSession.getInstance().getOrderCallback().onSuccess(orderNo);
        notified = true;
    }

    public final void createOrder(SWPay swPay) {
        // onPositive receives the raw JSON body; onNegative receives a Bundle whose errorMessage,
        // if present, is toasted.
        RequestManager.requestWithDialog(new OrderRequest(this, swPay), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                OrderResponse response = RequestManager.gson.fromJson(result, OrderResponse.class);
                // Gson yields null for an empty body; in that case nothing is stored and paid
                // keeps its previous value.
                if (response == null) {
                    ToastHelper.showToast(SWPxxActivity.this, "下单返回数据有误");
                    return;
                }
                orderNo = response.getOrderNo();
                paid = true;
                // The order page replaces the entry page, and its links pass through
                // PayWebViewClient as well.
                webView.loadUrl(response.getUrl());
                PayEntity payEntity = new PayEntity();
                SWUser swUser = GameSession.getInstance().getUser();
                // The local payment record is written only when a session user exists; paid and
                // orderNo are set either way.
                if (swUser != null) {
                    payEntity.setUserId(swUser.getUserId());
                    payEntity.setOrderId(orderNo);
                    payEntity.setPrice(response.getPrice());
                    payEntity.setPayType(response.getPayType());
                    DatabaseHolder.getInstance().getPayDao().insert(payEntity);
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (result != null) {
                    String message = result.getString("errorMessage");
                    ToastHelper.showToast(SWPxxActivity.this, message);
                }
            }
        });
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Delegates to the string overload so both WebView API paths follow one set of rules.
            return shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // In each of the first two branches, the stricter prefix test is also covered by the
            // looser one after it, so any URL starting with either app's name is handed to the
            // system.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                openUrlInApp(url, "请下载支付宝");
                return true;
            } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                openUrlInApp(url, "请下载微信");
                return true;
            } else if (url.startsWith("suwanpay:")) {
                // Everything after the prefix becomes the channel; for example, the prefix
                // followed by wx gives channel wx, which is stored on the session's pending order
                // before createOrder sends it.
                String channel = url.replace("suwanpay:", "");
                SWPay payOrder = GameSession.getInstance().getPayOrder();
                payOrder.setChannel(channel);
                createOrder(payOrder);
                return true;
            } else if (url.startsWith("suwanpayover:")) {
                // The result text only chooses a log line. Either way, the stored order number is
                // reported through notifyPaySuccess and the screen fades out.
                String result = url.replace("suwanpayover:", "");
                if ("success".equals(result)) {
                    Log.i("sdk-test", "shouldOverrideUrlLoading:充值回到成功 ");
                } else {
                    Log.i("sdk-test", "shouldOverrideUrlLoading: 充值失败");
                }
                notifyPaySuccess(orderNo);
                finishWithFade(SWPxxActivity.this);
                return true;
            }
            // Any other link loads in this WebView and is reported as handled.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * These static helpers forward to the instance members of the given activity.
     */
    public static void onCancelClick(SWPxxActivity activity) {
        activity.onCancel();
    }

    public static void finishWithFade(SWPxxActivity activity) {
        activity.fadeOutAndFinish();
    }

    public static void openExternalApp(SWPxxActivity activity, String url, String messageOnFail) {
        activity.openUrlInApp(url, messageOnFail);
    }

    public static void notifyPaySuccessFrom(SWPxxActivity activity, String orderNo) {
        activity.notifyPaySuccess(orderNo);
    }

    public static void startPay(SWPxxActivity activity, SWPay payOrder) {
        activity.createOrder(payOrder);
    }

    public static WebView getWebView(SWPxxActivity activity) {
        return activity.webView;
    }

    public static String getOrderNo(SWPxxActivity activity) {
        return activity.orderNo;
    }

    /**
     * Both setters return the value they just stored.
     */
    public static boolean setPaid(SWPxxActivity activity, boolean paid) {
        activity.paid = paid;
        return paid;
    }

    public static String setOrderNo(SWPxxActivity activity, String orderNo) {
        activity.orderNo = orderNo;
        return orderNo;
    }

}
