/*
 * Result handed to the game: onSuccess with the typed value, or onFail with an SWError holding a
 * code and a message.
 */
package com.alrerix.sdk.callback;

import com.alrerix.sdk.entity.SWError;

/**
 * 游戏方回调
 */
public interface SWCallback<T> {
    void onSuccess(T t);

    void onFail(SWError error);
}
