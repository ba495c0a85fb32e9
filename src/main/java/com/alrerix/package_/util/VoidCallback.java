/*
 * Callback for operations with no result value; it ignores success and failure alike.
 */
package com.alrerix.package_.util;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

public class VoidCallback implements ICallback<Void> {
    @Override
    public void onPositive(Void result) {
    }

    @Override
    public void onNegative(Bundle data) {

    }
}
