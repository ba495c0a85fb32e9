// Stand-in for the CY CPS SDK's result listener com.cy.cpssdk.utils.CyCpsSdkCallbackListener
// (SWCyCpsSdkImp answers it through a dynamic proxy with one HttpResBean argument).
package com.cy.cpssdk.utils;

import com.cy.cpssdk.bean.HttpResBean;

public interface CyCpsSdkCallbackListener {
    void onResult(HttpResBean result);
}
