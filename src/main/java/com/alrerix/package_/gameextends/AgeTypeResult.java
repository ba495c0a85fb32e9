/*
 * A response that carries the agetype JSON field as a String, which getAgeType returns unchanged.
 */
package com.alrerix.package_.gameextends;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.model.BaseResponse;

public class AgeTypeResult extends BaseResponse {
    @SerializedName("agetype")
    public String agetype;

    public String getAgeType() {
        return agetype;
    }
}
