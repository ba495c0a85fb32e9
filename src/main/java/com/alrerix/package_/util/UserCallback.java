/*
 * Receives an SWUser outcome and ignores both the success value and the failure bundle.
 */
package com.alrerix.package_.util;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWUser;

public class UserCallback implements ICallback<SWUser> {
    @Override
    public void onPositive(SWUser result) {

    }

    @Override
    public void onNegative(Bundle data) {
    }
}
