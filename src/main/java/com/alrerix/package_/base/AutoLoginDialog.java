/*
 * Shows a non-cancelable dialog holding a LoginView with the account name, then resolves it one of
 * two ways. A task scheduled two seconds ahead dismisses the dialog and calls the callback's
 * onPositive. A tap on the view's switch button dismisses the dialog, calls onNegative, stops the
 * scheduler and clears the user held by GameSession.
 */
package com.alrerix.package_.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.GameSession;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoLoginDialog extends Dialog {
    /**
     * May be null; both outcome paths check it before calling.
     */
    public ICallback<Void> callback;
    public String loginName;
    /**
     * Assigned in onCreate after the switch listener is installed. Clicks are handled on the main
     * thread only after onCreate returns, so the listener always finds it set.
     */
    public ScheduledExecutorService executor;

    public AutoLoginDialog(Context context,String loginName,ICallback<Void>callback) {
        super(context);
        // Back presses and outside taps cannot close the dialog, so it only ends through one of
        // the two callback paths.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.loginName = loginName;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LoginView view = new LoginView(getContext());
        setContentView(view);
        // setLoginName ignores an empty or null name, which leaves the view's default text in
        // place.
        view.setLoginName(loginName);
        view.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowing()) {
                    return;
                }
                dismiss();
                if(callback != null){
                    callback.onNegative(null);
                }
                // Cancels the pending two-second task so it never posts the confirm.
                executor.shutdownNow();
                // The session user is cleared only after onNegative has returned.
                GameSession.getInstance().setUser(null);
            }
        });
        // Auto-confirm the login after two seconds unless the user switches account. The confirm runs
        // on the main thread, like the switch button, and only while the dialog still shows, so only
        // one of the two callbacks is delivered.
        executor = Executors.newScheduledThreadPool(1);
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The scheduled task runs on the executor's thread, so dismissing and calling back
                // are handed to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShowing()) {
                            return;
                        }
                        dismiss();
                        if(callback != null){
                            callback.onPositive(null);
                        }
                    }
                });
                // The posted runnable lives on the main looper, so shutting the pool down here
                // does not cancel it; it only releases the single worker thread.
                executor.shutdownNow();
            }
        },2,TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
