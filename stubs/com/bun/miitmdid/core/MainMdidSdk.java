// Stand-in for the MSA OAID SDK 1.0.25 marker class com.bun.miitmdid.core.MainMdidSdk: SWMdidSdkImp
// only checks that it exists to pick the 1.0.25 calls (MdidSdkHelper).
package com.bun.miitmdid.core;

public class MainMdidSdk {
}
