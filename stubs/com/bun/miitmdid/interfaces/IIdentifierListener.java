// Stand-in for the MSA OAID SDK 1.0.25 listener com.bun.miitmdid.interfaces.IIdentifierListener
// (SWMdidSdkImp answers it through a dynamic proxy; the supplier is the second argument).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
