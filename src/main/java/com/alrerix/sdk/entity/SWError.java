/*
 * Immutable error with an int code and a message; toString prints, for example, SWError{code=1,
 * message='x'}.
 */
package com.alrerix.sdk.entity;

public class SWError {
    private final int code;
    private final String message;

    public SWError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SWError{code=" + code + ", message='" + message + "'}";
    }
}
