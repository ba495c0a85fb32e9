/*
 * Has the same shape as the payment status report entry: Gson fills money and delay, and toString
 * prints both values quoted.
 */
package com.alrerix.package_.product;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class ReportDelay extends BaseResponse {
    @SerializedName("money")
    public String money;

    /**
     * An absent delay key leaves this int at 0.
     */
    @SerializedName("delay")
    public int delay;

    public int getDelay() {
        return delay;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "ReportDelay{" +
                "money='" + money + '\'' +
                ", delay='" + delay + '\'' +
                '}';
    }
}
