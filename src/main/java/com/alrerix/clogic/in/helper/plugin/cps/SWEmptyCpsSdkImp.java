/*
 * Satisfies the PayLifecycle contract by writing one Log.d line per call under a fixed tag and
 * nothing more. No fields hold state, so the methods may be called in any order and any number of
 * times. The role and payment methods differ from the rest only in that they append
 * data.toString() to the message, and so they dereference their data argument.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.core.channel.PayLifecycle;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * CPS implementation that does nothing but log each callback.
 */
public class SWEmptyCpsSdkImp implements PayLifecycle {
    @Override
    public void onStart(Activity activity) {
        // The activity argument is never read, so a null activity is accepted here and in every
        // other lifecycle hook.
        Log.d("SWEmptyCpsSdkImp", "onStart: ");
    }

    @Override
    public void onApplicationCreate(Object any) {
        // The "Application" prefix marks this and attachBaseContext as process-level callbacks in
        // the log; the any argument is ignored.
        Log.d("SWEmptyCpsSdkImp", "Application onCreate: ");

    }

    @Override
    public void login(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "login: ");

    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onBackPressed: ");
    }

    @Override
    public void register(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "register: ");

    }

    @Override
    public void onResume(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onResume: ");
    }

    @Override
    public void init(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "init: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onStop: ");

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onDestroy: ");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and arrays are neither logged nor inspected, so empty or mismatched
        // arrays change nothing.
        Log.d("SWEmptyCpsSdkImp", "onRequestPermissionsResult: ");

    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onRestart: ");

    }

    @Override
    public void attachBaseContext(Object any, Context context) {
        Log.d("SWEmptyCpsSdkImp", "Application attachBaseContext: ");

    }

    @Override
    public void sendRoleLoginData(Activity activity, SWRoleEntity data) {
        // Concatenation calls data.toString() explicitly, so a null data throws
        // NullPointerException rather than logging "null".
        Log.d("SWEmptyCpsSdkImp", "sendRoleLoginData: " + data.toString());
    }

    /**
     * As with sendRoleLoginData, a null data throws NullPointerException here.
     */
    @Override
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity data) {
        Log.d("SWEmptyCpsSdkImp", "sendRoleLevelUpdateData: " + data.toString());

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is ignored, so a first launch and a recreation log the same line.
        Log.d("SWEmptyCpsSdkImp", "onCreate: ");
    }

    /**
     * Only data is read, so a null data throws NullPointerException; orderId, price and
     * extra may be null or empty.
     */
    @Override
    public void pay(Context context, SWPay data,
                    String orderId, String price, String extra) {
        Log.d("SWEmptyCpsSdkImp", "pay: " + data.toString());

    }

    @Override
    public void onPause(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onPause: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWEmptyCpsSdkImp", "onNewIntent: ");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither resultCode nor the Intent is read, so a null Intent is accepted.
        Log.d("SWEmptyCpsSdkImp", "onActivityResult: ");

    }


    @Override
    public void sendRoleCreateData(Activity activity, SWRoleEntity data) {
        // The logged content comes entirely from SWRoleEntity's toString.
        Log.d("SWEmptyCpsSdkImp", "sendRoleCreateData: " + data.toString());

    }

    /**
     * Same precondition as pay: data must not be null, while the other arguments are ignored.
     */
    @Override
    public void order(Context context, SWPay data,
                      String orderId, String price, String extra) {
        Log.d("SWEmptyCpsSdkImp", "order: " + data.toString());
    }

}
