/*
 * Shows the personal-information notice in a PrivacyLayout, reports agree or disagree taps to an
 * AgreementListener, and then closes. It also turns the two bracketed agreement titles in the text
 * into links. Each link reads a URL from manifest meta-data through ManifestMetaData, falls back
 * to a built-in address when that value is empty, and opens the page in a new WebPageDialog titled
 * after the link.
 */
package com.alrerix.package_.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.package_.util.LinkTextHelper;
import com.alrerix.package_.util.ManifestMetaData;

public class PrivacyDialog extends Dialog {
    public AgreementListener listener;
    public final Activity activity;

    public PrivacyDialog(Activity activity, AgreementListener listener) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = listener;
        // Cancelling with the back key dismisses the dialog without calling either listener
        // method.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        PrivacyLayout layout = new PrivacyLayout(activity.getApplicationContext());
        setContentView(layout);

        // Non-empty meta-data text replaces the built-in notice. applyLinks below is given the
        // bracketed titles exactly as they appear in the built-in text.
        String info = ManifestMetaData.readMetaDataString(getContext(), "SWChannelInfoStr");
        if (!TextUtils.isEmpty(info)) {
            layout.contentView.setText(info);
        } else {
            layout.contentView.setText("请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n上述权限均不会默认或强制开启收集信息。");

        }
        layout.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the dialog stays open.
                if (listener != null) {
                    listener.onAgree(v);
                    dismiss();
                }
            }
        });
        layout.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree(v);
                    dismiss();
                }
            }
        });
        // Each title is paired with the listener that follows it: a tap on 《注册协议》 opens the user
        // agreement and a tap on 《隐私政策》 opens the privacy policy.
        LinkTextHelper.getInstance().applyLinks(layout.contentView, "《注册协议》", new LinkTextHelper.LinkClickListener() {
            @Override
            public void onLinkClick(View view) {
                showUserAgreement();
            }
        }, "《隐私政策》", new LinkTextHelper.LinkClickListener() {
            @Override
            public void onLinkClick(View view) {
                showPrivacyPolicy();
            }
        });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }

    /**
     * A missing or empty SW_PrivacyPolicy meta-data value falls back to the built-in address.
     */
    public final void showPrivacyPolicy() {
        String url = ManifestMetaData.readMetaDataString(activity, "SW_PrivacyPolicy");
        showWebPage("隐私政策", TextUtils.isEmpty(url) ? "https://agreements.example/PrivacyPolicy.html" : url);
    }

    public final void showUserAgreement() {
        String url = ManifestMetaData.readMetaDataString(activity, "SW_UserAgreement");
        showWebPage("注册协议", TextUtils.isEmpty(url) ? "https://agreements.example/UserAgreement.html" : url);
    }

    /**
     * Creates and shows a new dialog on each call, so repeated taps stack several pages.
     */
    public final void showWebPage(String title, String url) {
        new WebPageDialog(activity, title, url).show();
    }

    /**
     * Both callbacks are abstract, so every listener must handle both agree and disagree.
     */
    public static abstract class AgreementListener {
        public abstract void onAgree(View v);

        public abstract void onDisagree(View v);

    }
}
