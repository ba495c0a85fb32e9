// Stand-in for the ShanYan one-key login SDK's listener com.chuanglan.shanyan_sdk.listener.InitListener
// (ShanYanSdkImp answers it through a dynamic proxy: code, result text).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
