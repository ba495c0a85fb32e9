/*
 * Internal result with two outcomes: onPositive carries typed data, and onNegative carries the
 * failure details in a Bundle.
 */
package com.alrerix.clogic.out;

import android.os.Bundle;

/**
 * SDK内部回调
 */
public interface ICallback<T> {
    void onPositive(T data);

    void onNegative(Bundle data);
}
