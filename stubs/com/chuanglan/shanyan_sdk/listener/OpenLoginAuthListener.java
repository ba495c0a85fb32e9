// Stand-in for the ShanYan one-key login SDK's listener com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
// (ShanYanSdkImp answers it through a dynamic proxy: code, result text).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
