// Stand-in for KuaiShou's OAID listener com.kwai.monitor.log.OAIDListener (SWKuaiShouActionSDKReflect
// answers it through a dynamic proxy with the OAID string).
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
