/*
 * Gson reads "state", "adult" and "age" into ints; a key missing from the response leaves its
 * field at 0, which the getters return as is.
 */
package com.alrerix.package_.verify;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class AgeVerifyData extends BaseResponse {
    @SerializedName("state")
    public int state;
    @SerializedName("adult")
    public int adult;
    @SerializedName("age")
    public int age;

    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }
}
