/*
 * Holds one report entry that Gson fills from the money and delay keys, with a toString that
 * prints both.
 */
package com.alrerix.package_.paystatus;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class ReportDelay extends BaseResponse {
    /**
     * 对应金额
     */
    @SerializedName("money")
    public String money;

    /**
     * An absent delay key leaves the int at its default of 0.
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
        // Both values are quoted, so money 6 and delay 3 print as ReportDelay{money='6',
        // delay='3'}.
        return "ReportDelay{" +
                "money='" + money + '\'' +
                ", delay='" + delay + '\'' +
                '}';
    }
}
