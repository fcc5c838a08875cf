// Stand-in for the Weex host's WXModule (Weex is not served here): the host sets the instance that runs the module.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
