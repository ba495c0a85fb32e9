/*
 * Subclassing TypeToken captures the generic type List of this package's ReportDelay for Gson.
 */
package com.alrerix.package_.product;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProductListType extends TypeToken<List<ReportDelay>> {

    public ProductListType(ProductResponse response) {
        super();
    }
}
