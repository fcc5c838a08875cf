// Stand-in for the Weex host's WXSDKInstance (Weex is not served here): it only holds the page's Context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
