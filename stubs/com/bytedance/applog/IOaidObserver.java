// Stand-in for the TouTiao SDK's OAID listener com.bytedance.applog.IOaidObserver (SWTouTiaoActionSDKReflect
// answers it through a dynamic proxy and reads the public field Oaid.id).
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
