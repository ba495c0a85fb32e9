package com.alrerix.core.rebate;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class RebateInitRequest extends BaseRequest{

    public String serverId;
    public String hostId;

    /**
     * Argument order is hostId, then serverId. Swapping them sends each value under the other key.
     */
    public RebateInitRequest(Activity context,String hostId,String serverId) {
        super(context);
       this.serverId = serverId;
       this.hostId = hostId;
    }


    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.put("hid",hostId);
        params.put("serverid",serverId);
        return params;
    }

    @Override
    public String getUrl() {
        // A fixed absolute URL is used instead of getBaseUrl(); when SW_BASE_URL is set, the
        // transport sends it to that origin.
        return "https://api.vendor.example/rebate/?ct=rebatev3&ac=initNew";

    }
}
