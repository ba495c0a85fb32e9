// Stand-in for the ShanYan one-key login SDK's listener com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
// (ShanYanSdkImp answers it through a dynamic proxy: code, result text).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
