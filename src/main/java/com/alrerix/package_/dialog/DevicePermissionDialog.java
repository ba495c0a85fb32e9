/*
 * Shows a dialog holding a DevicePermissionView with a fixed permission notice, or with the
 * caller's message when one is given. Back presses and outside taps do not close it. The agree
 * button calls the listener and then dismisses, but only when a listener was supplied. The view is
 * built in onCreate from the activity's application context, so contentView stays null until the
 * dialog is first created.
 */
package com.alrerix.package_.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class DevicePermissionDialog extends Dialog {
    public final Activity activity;
    public String message;
    public ConfirmListener listener;
    public DevicePermissionView contentView;

    public static abstract class ConfirmListener {
        public abstract void onConfirm(View v);
    }

    public DevicePermissionDialog(Activity context, ConfirmListener listener) {
        // Uses the Material no-action-bar dialog theme on API 21 and above, and the older
        // Theme_Dialog below that.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar :
                android.R.style.Theme_Dialog);
        this.activity = context;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 提示弹框
     */
    public DevicePermissionDialog(Activity context, String message, ConfirmListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar :
                android.R.style.Theme_Dialog);
        this.activity = context;
        this.listener = listener;
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears the window background so that only the view's own rounded white card is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new DevicePermissionView(activity.getApplicationContext());
        setContentView(contentView);
        // The default notice is set first and replaced only by a non-empty message, so a null or
        // empty message keeps the default.
        contentView.contentView.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        if (!TextUtils.isEmpty(message)) {
            contentView.contentView.setText(message);
        }
        contentView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(v);
                    dismiss();
                }
            }
        });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }


}
