/*
 * A response that carries the agetype JSON field as a String, which getAgeType returns unchanged.
 */
package com.alrerix.package_.gameconfig;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.model.BaseResponse;

public class AgeTypeInfo extends BaseResponse {
    @SerializedName("agetype")
    public String agetype;

    public String getAgeType() {
        return agetype;
    }
}
