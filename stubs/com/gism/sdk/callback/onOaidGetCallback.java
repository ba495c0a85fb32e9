// Stand-in for UC (Gism) attribution SDK's OAID listener com.gism.sdk.callback.onOaidGetCallback
// (SWUCActionSDKReflect answers it through a dynamic proxy with the OAID string).
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
