/*
 * Builds the product lookup request. The URL is the host prefix plus the product action, and the
 * product id is added to the base parameters under the productid key.
 */
package com.alrerix.package_.product;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class ProductRequest extends BaseRequest {

    public final String productId;

    public ProductRequest(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public String buildUrl() {
        return getHostPrefix().concat("ct=pay&ac=product");
    }

    @Override
    public RequestParams getParams() {
        final RequestParams params = super.getParams();
        params.put("productid", productId);
        return params;
    }

}
