/*
 * Holds the product reply parsed by Gson. The productid, price, productname and param keys map
 * onto string fields that are read through getters. An absent key leaves its field null.
 */
package com.alrerix.package_.product;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.model.BaseResponse;

public class ProductResponse extends BaseResponse {

    @SerializedName("productid")
    public String productId;
    @SerializedName("price")
    public String price;
    @SerializedName("productname")
    public String productName;
    @SerializedName("param")
    public String param;

    public String getParam() {
        return param;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

}
