// Stand-in for the aggregator framework's com.dcproxy.framework.util.DcToast: a plain short toast.
package com.dcproxy.framework.util;

import android.content.Context;
import android.widget.Toast;

public class DcToast {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
