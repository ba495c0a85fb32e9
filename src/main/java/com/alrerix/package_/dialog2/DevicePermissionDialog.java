/*
 * Shows a permission notice in a PromptView inside a dialog that neither the back key nor an
 * outside touch can close, and passes button taps to a ClickListener. Both constructors store the
 * activity and listener, and the three-argument one also stores replacement text. onCreate runs
 * when the dialog is first shown: it builds the view, puts the built-in notice in place, swaps in
 * the stored text if there is any, and wires the buttons.
 */
package com.alrerix.package_.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class DevicePermissionDialog extends Dialog {
    public final Activity activity;
    public PromptView promptView;
    public ClickListener listener;
    public String contentText;

    public DevicePermissionDialog(Activity activity, ClickListener clickListener) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = clickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window shows the PromptView's own rounded white
        // background instead of a theme background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        promptView = new PromptView(activity.getApplicationContext());
        setContentView(promptView);
        promptView.contentView.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        // Null or empty contentText, as the two-argument constructor leaves it, keeps the built-in
        // notice.
        if (!TextUtils.isEmpty(contentText)) {
            promptView.contentView.setText(contentText);
        }

        promptView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing and the dialog stays open; otherwise
                // the callback runs before dismiss.
                if (listener != null) {
                    listener.onConfirm(v);
                    dismiss();
                }
            }
        });
        promptView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                    dismiss();
                }
            }
        });

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }

    public DevicePermissionDialog(Activity activity, String contentText, ClickListener clickListener) {
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = clickListener;
        this.contentText = contentText;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Only onConfirm must be implemented; onCancel does nothing by default.
     */
    public static abstract class ClickListener {
        public abstract void onConfirm(View v);

        public void onCancel(View v) {

        }
    }
}
