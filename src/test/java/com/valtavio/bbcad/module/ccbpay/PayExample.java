/*
 * Sets up an activity-backed Weex instance and sends Android log output to standard out. It then
 * calls the module's pay with the JSON in the pay system property and prints whatever reaches the
 * callback.
 */
package com.valtavio.bbcad.module.ccbpay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Weex host's part: runs the JS call ccbpay.pay(data, callback) with the data in -Dpay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    @Test
    public void pay() {
        CcbpayModule module = new CcbpayModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowLog.stream = System.out;
        module.pay(JSON.parseObject(System.getProperty("pay")), result -> System.out.println("callback: " + result));
    }
}
