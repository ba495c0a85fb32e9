// Stand-in for the MSA OAID SDK 1.0.25 entry com.bun.miitmdid.core.MdidSdkHelper, called by reflection
// from SWMdidSdkImp. InitSdk answers the listener at once and returns 1008610 (result delivered). The
// ids are the device's: the OAID is made once per process (a random UUID, as the system service
// would hand out), the VAID is bound to the app's package, the AAID to the OAID and the package.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String packageName = context.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return DEVICE_OAID;
            }

            @Override
            public String getVAID() {
                return UUID.nameUUIDFromBytes(("vaid:" + packageName).getBytes()).toString();
            }

            @Override
            public String getAAID() {
                return UUID.nameUUIDFromBytes(("aaid:" + DEVICE_OAID + packageName).getBytes()).toString();
            }
        });
        return 1008610;
    }
}
