/*
 * Declares the contract a platform plugin fulfils: Activity lifecycle and system callbacks
 * forwarded from the host, plus game-facing operations such as init, login, pay, logout, role
 * submission, real-name queries, customer service, user center and exit. Operations that produce a
 * result hand it back asynchronously through an ICallback rather than a return value; only the
 * privacy flag and the exit-dialog check answer synchronously.
 */
package com.alrerix.internal.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;

public interface ActivityPlugin {
    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Completion is signalled only through the callback, since the Void type carries no data.
     */
    void init(Activity activity, ICallback<Void> callback);

    void pay(Activity activity, SWPay payParam);

    void submitRoleData(Activity activity, SWRole roleInfo);

    /**
     * The logout listener and logout take a Context rather than an Activity.
     */
    void setLogoutCallback(Context appContext, ICallback<Void> callback);

    void onNewIntent(Intent intent);

    /**
     * Paired with isPrivacyAccepted, which reads back the flag set here.
     */
    void setPrivacyAccepted(boolean accepted);

    boolean isPrivacyAccepted();

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void login(Activity activity, ICallback<SWUser> callback);

    void openCustomerService(Activity activity);

    void onStart(Activity activity);

    /**
     * The Bundle passed to the callback carries the real-name details; getRealNameStatus reports
     * its result the same way.
     */
    void getRealNameInfo(Activity activity, ICallback<Bundle> callback);

    void logout(Context appContext, ICallback<Void> callback);

    void openUserCenter(Activity activity);

    void getRealNameStatus(Activity activity, ICallback<Bundle> callback);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean hasExitGameDialog(Activity activity);

    void exit(Activity activity);

}
