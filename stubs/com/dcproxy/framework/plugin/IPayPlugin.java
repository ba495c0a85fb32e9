// Stand-in for the aggregator framework's pay plug-in type com.dcproxy.framework.plugin.IPayPlugin.
package com.dcproxy.framework.plugin;

import com.dcproxy.framework.bean.DcPayParam;

public interface IPayPlugin {
    void pay(DcPayParam param);
}
