/*
 * Adapter that meets the IUserPlugin contract by forwarding user actions and activity lifecycle
 * events to the object returned by ProxyPluginSDK.getInstance(). Hooks with empty bodies, such as
 * update checks, floating views, tips, marquee, certification and saved instance state, do nothing
 * here. Each forwarder is a single call with the same arguments, and onBackPressed returns the
 * SDK's boolean result.
 */
package com.prilelor.lorvovo.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dcproxy.framework.plugin.IUserPlugin;
import com.prilelor.lorvovo.ProxyPluginSDK;

import org.json.JSONObject;

public class ProxyUserPlugin extends IUserPlugin {


    @Override
    public void attachBaseContext(Context paramContext) {

    }

    @Override
    public void applicationOnCreate(Context paramContext) {
        // Forwards the application context when the application is created; attachBaseContext
        // before it does nothing.
        ProxyPluginSDK.getInstance().applicationOnCreate(paramContext);

    }

    @Override
    public void initPushSDK(Context paramContext) {

    }

    @Override
    public void IninSDK() {
        // The framework's IninSDK hook maps to ProxyPluginSDK's InitSDK; initChannelSDK below is
        // forwarded separately.
        ProxyPluginSDK.getInstance().InitSDK();
    }

    @Override
    public void initChannelSDK() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    @Override
    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    @Override
    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    @Override
    public void CheckUpdateStart() {

    }

    @Override
    public void CheckUpdateFinish() {

    }


    @Override
    public void ClickEnterGameButton() {

    }

    @Override
    public void arriveRole() {

    }

    @Override
    public void createRole() {
        // Only createRole, enterGame and roleUpLevel are forwarded among the role events;
        // ClickEnterGameButton and arriveRole are empty.
        ProxyPluginSDK.getInstance().createRole();
    }

    @Override
    public void enterGame() {
        ProxyPluginSDK.getInstance().enterGame();
    }

    @Override
    public void roleUpLevel() {
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    @Override
    public void openIdCheck() {

    }

    @Override
    public void getCertificationInfo() {

    }

    @Override
    public void showFloat() {

    }

    @Override
    public void closeFloat() {

    }

    @Override
    public void showTips(boolean isShow) {

    }

    @Override
    public void showMarqueeView(JSONObject data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle and result callbacks are passed through with their arguments unchanged.
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ProxyPluginSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ProxyPluginSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        ProxyPluginSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    @Override
    public boolean onBackPressed() {
        // The SDK's return value goes back to the framework unchanged.
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // onSaveInstanceState above is empty, so no state is saved through this plugin, while
        // configuration changes are forwarded.
        ProxyPluginSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
