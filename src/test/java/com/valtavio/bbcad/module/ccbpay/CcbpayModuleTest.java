/*
 * Tests the module's pay call under Robolectric. Each call builds a fresh module on a Weex
 * instance, collects what the module hands to the callback, and compares the JSON. Without the
 * shadow, the stub bank answers unpaid and names the pay style it was given, which style() pulls
 * out.
 */
package com.valtavio.bbcad.module.ccbpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CcbpayModuleTest {
    /** Makes the bank answer as a test says. */
    @Implements(CcbPayPlatform.class)
    public static class BankShadow {
        /**
         * Static, so the test sets them before each call. failure takes precedence over answer
         * and, once set, stays set.
         */
        static Map<String, String> answer;
        static String failure;
        @RealObject
        CcbPayPlatform real;

        @Implementation
        protected void pay() {
            // Reads the listener that the builder stored, from the stub's field named listener.
            CcbPayResultListener listener = ReflectionHelpers.getField(real, "listener");
            if (failure != null) {
                listener.onFailed(failure);
            } else {
                listener.onSuccess(answer);
            }
        }
    }

    private static List<Object> pay(Context context, String data) {
        CcbpayModule module = new CcbpayModule();
        module.mWXSDKInstance = new WXSDKInstance(context);
        List<Object> got = new ArrayList<>();
        // A null data string reaches the module as a null object.
        module.pay(data == null ? null : JSON.parseObject(data), got::add);
        return got;
    }

    private static String pay(String data) {
        return pay(Robolectric.buildActivity(Activity.class).get(), data).toString();
    }

    private static String style(String data) {
        // Keeps only the word before "not paid" in the stub's message, which is the pay style.
        return JSON.parseArray(pay(data)).getJSONObject(0).getString("errmsg").replaceAll(".*, (\\w+) not paid", "$1");
    }

    @Test
    public void paysThroughTheBankAndHandsTheAnswerToJs() {
        assertEquals("[{\"success\":\"-1\",\"errmsg\":\"支付失败：[NOBANK] no bank is reachable, H5_PAY not paid\"}]",
                pay("{\"payType\":2,\"params\":\"ORDERID=7&PAYMENT=120.5\"}"));
    }

    @Test
    public void picksThePayStyle() {
        // With payType 2 the first PAYMENT decides. 5000 stays H5 and 5000.01 goes to APP, and a
        // non-number goes to APP. h5upperlimit moves the limit, so 5500 against 6000 stays H5. No
        // payType gives APP_OR_H5_PAY, and 3 gives APP_PAY.
        assertEquals("APP_OR_H5_PAY", style("{\"params\":\"PAYMENT=1\"}"));
        assertEquals("APP_PAY", style("{\"payType\":3,\"params\":\"PAYMENT=1\"}"));
        assertEquals("H5_PAY", style("{\"payType\":2,\"params\":\"A=1&PAYMENT=5000&PAYMENT=9000\"}"));
        assertEquals("APP_PAY", style("{\"payType\":2,\"params\":\"PAYMENT=5000.01&PAYMENT=1\"}"));
        assertEquals("APP_PAY", style("{\"payType\":2,\"params\":\"PAYMENT=abc\"}"));
        assertEquals("H5_PAY", style("{\"payType\":2,\"h5upperlimit\":6000,\"params\":\"PAYMENT=5500\"}"));
        assertEquals("H5_PAY", style("{\"payType\":2,\"h5upperlimit\":-1,\"params\":\"PAYMENT=120.5\"}"));
    }

    @Test
    public void refusesBadInput() {
        String empty = "[{\"success\":\"-1\",\"errmsg\":\"支付参数为空\"}]";
        assertEquals(empty, pay(null));
        assertEquals(empty, pay("{\"payType\":1,\"params\":\"\"}"));
        // The application context, instead of an activity, is expected to be refused with its own
        // message.
        assertEquals("[{\"success\":\"-1\",\"errmsg\":\"请在主页面调用此方法\"}]",
                pay(RuntimeEnvironment.getApplication(), "{\"params\":\"PAYMENT=1\"}").toString());
        assertEquals("[{\"success\":\"-1\",\"errmsg\":\"支付参数格式错误\"}]",
                pay("{\"payType\":2,\"h5upperlimit\":\"abc\",\"params\":\"PAYMENT=1\"}"));
    }

    @Test
    @Config(shadows = BankShadow.class)
    public void reportsPaidAndFailedPayments() {
        String data = "{\"params\":\"PAYMENT=1\"}";
        BankShadow.answer = Map.of("SUCCESS", "Y");
        // Both Y and TRUE in SUCCESS count as paid. Otherwise ERRORCODE and ERRORMSG go into the
        // message, and an onFailed message is passed on as errmsg unchanged.
        assertEquals("[{\"success\":\"0\"}]", pay(data));
        BankShadow.answer = Map.of("SUCCESS", "TRUE");
        assertEquals("[{\"success\":\"0\"}]", pay(data));
        BankShadow.answer = Map.of("ERRORCODE", "1001", "ERRORMSG", "timeout");
        assertEquals("[{\"success\":\"-1\",\"errmsg\":\"支付失败：[1001] timeout\"}]", pay(data));
        BankShadow.failure = "net down";
        assertEquals("[{\"success\":\"-1\",\"errmsg\":\"net down\"}]", pay(data));
    }
}
