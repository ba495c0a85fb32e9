/*
 * Non-cancellable dialog that hosts a RealNameView form and submits the entered name and ID number
 * as a RealNameRequest through RequestManager.requestWithDialog. A parsed success response records
 * adult status in GameSession, calls VerifyListener.onVerified and dismisses the dialog. An error
 * response only shows its message. The content view and its click listeners are created in
 * onCreate, so contentView is null until the dialog is first shown. The dialog closes only through
 * the close button or a successful check.
 */
package com.alrerix.package_.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.package_.verify.AgeVerifyData;
import com.alrerix.package_.verify.RealNameRequest;

public class RealNameDialog extends Dialog {
    public final Activity activity;
    /**
     * Chooses which VerifyListener method the close button calls. It is not final, so it can be
     * changed before the user taps close.
     */
    public boolean antiAddiction;
    public VerifyListener callback;
    public RealNameView contentView;

    public static abstract class VerifyListener {
        public abstract void onVerified();

        public void onVerifiedClick(View view) {
        }
    }

    public RealNameDialog(Activity activity, boolean antiAddiction, VerifyListener verifyListener) {
        // Picks the Material no-action-bar dialog theme on API 21 and later, and the older
        // Theme_Dialog below that.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.antiAddiction = antiAddiction;
        this.callback = verifyListener;
        // With both flags off, back and outside touches do nothing, leaving the two button
        // handlers as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the window frame paints nothing and only the content view's
        // own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(bundle);
        this.contentView = new RealNameView(this.activity);
        setContentView(this.contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        bindListeners();
    }

    public final void bindListeners() {
        this.contentView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With antiAddiction the listener gets onVerifiedClick, which is a no-op unless
                // overridden. Otherwise onVerified runs exactly as on a successful check. The
                // dialog is dismissed either way.
                if (RealNameDialog.this.antiAddiction) {
                    RealNameDialog.this.callback.onVerifiedClick(view);
                } else {
                    RealNameDialog.this.callback.onVerified();
                }
                RealNameDialog.this.dismiss();
            }
        });
        this.contentView.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty. Each field is checked in
                // turn, so at most one toast appears per tap, and the ID format is not validated
                // here.
                String name = RealNameDialog.this.contentView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToast(RealNameDialog.this.activity, "请输入真实姓名");
                    return;
                }
                String idNumber = RealNameDialog.this.contentView.idInput.getText().toString().trim();
                if (TextUtils.isEmpty(idNumber)) {
                    ToastHelper.showToast(RealNameDialog.this.activity, "请输入身份证");
                } else {
                    RealNameDialog.this.verify(name, idNumber);
                }
            }
        });
    }

    public final void verify(String name, String idNumber) {
        RequestManager.requestWithDialog(new RealNameRequest(this.activity, name, idNumber), new ICallback<String>() {
            @Override
            public void onPositive(String jsonString) {
                // Gson returns null for an empty body. In that case nothing happens: no callback,
                // no toast, and the dialog stays open.
                AgeVerifyData ageVerifyData = RequestManager.gson.fromJson(jsonString, AgeVerifyData.class);
                if (ageVerifyData != null) {
                    // Only an adult value of exactly 1 marks the session adult; 0 or any other
                    // value marks it not adult.
                    GameSession.getInstance().setAdult(ageVerifyData.getAdult() == 1);
                    // The listener runs before dismiss, while the dialog is still showing.
                    RealNameDialog.this.callback.onVerified();
                    RealNameDialog.this.dismiss();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                // The dialog stays open after a failure so the user can correct the input and
                // submit again. A null bundle fails silently.
                if (RealNameDialog.this.activity != null && bundle != null) {
                    ToastHelper.showToast(RealNameDialog.this.activity, bundle.getString("errorMessage"));
                }
            }
        });
    }
}
