/*
 * Weex module that JS calls to start a payment through the CcbPayPlatform SDK. pay() checks that
 * the data and params are present, then picks a pay style from payType. For payType 2 it may
 * switch to H5 when the PAYMENT amount in params is within a limit. It needs an Activity context,
 * and it forwards the SDK listener's result to JS as a "success" code of "0" or "-1", with
 * "errmsg" on failure.
 */
package com.valtavio.bbcad.module.ccbpay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * JS调用建设银行支付
 */

public class CcbpayModule extends WXModule {
    /**
     * This tag is used for every log line, including trace and success messages.
     */
    static final String ERROR_TAG="error2";
    @JSMethod(uiThread =true)
    public void pay(JSONObject data, final JSCallback jsCallback){
        if(data==null){//无效参数
            JSONObject result=new JSONObject();
            result.put("success","-1");
            result.put("errmsg","支付参数为空");
            if(jsCallback!=null)jsCallback.invokeAndKeepAlive(result);
            return;
        }
        // Without a payType key the style is APP_OR_H5_PAY.
        int payType=1;
        if(data.containsKey("payType")) {
            payType = data.getInteger("payType");
        }
        String params="";
        if(data.containsKey("params")) {
            params = data.getString("params");
        }
        if(TextUtils.isEmpty(params)){//无效参数
            JSONObject result=new JSONObject();
            result.put("success","-1");
            result.put("errmsg","支付参数为空");
            if(jsCallback!=null)jsCallback.invokeAndKeepAlive(result);
            return;
        }
        Platform.PayStyle payStyle;
        // Only the value 1 selects APP_OR_H5_PAY; any other value starts as APP_PAY.
        if(1==payType){
            payStyle= Platform.PayStyle.APP_OR_H5_PAY;
        }else{
            payStyle= Platform.PayStyle.APP_PAY;
        }
        // Only payType 2 reaches the amount check, and that check can only change APP_PAY to
        // H5_PAY.
        if(2==payType) {//app或h5 需要判断大小 是否超过阈值
            double h5UpperLimit = 5000d;//交易金额的上限默认是 5000
            if (data.containsKey("h5upperlimit")) {
                try {
                    double limit = data.getDouble("h5upperlimit");
                    // A negative limit is ignored and 5000 is kept; a value that cannot be read
                    // ends the call with a format error.
                    if (limit >= 0) h5UpperLimit = limit;
                }catch (Exception e){
                    e.printStackTrace();
                    JSONObject result=new JSONObject();
                    result.put("success","-1");
                    result.put("errmsg","支付参数格式错误");
                    if(jsCallback!=null)jsCallback.invokeAndKeepAlive(result);
                    return;
                }
            }
            // params is split into &-separated pairs. For "ORDERID=1&PAYMENT=120.5" with the
            // default limit, 120.5 ≤ 5000 gives H5_PAY, while PAYMENT=6000 keeps APP_PAY. If the
            // amount cannot be parsed, the error is logged and APP_PAY stays.
            String[] cons = params.split("&");
            for (int i = 0; i < cons.length; i++) {
                if (cons[i].startsWith("PAYMENT=")) {
                    try {
                        double payMent = Double.parseDouble(cons[i].replace("PAYMENT=", ""));
                        if (payMent <= h5UpperLimit) {//如果交易金额没有超过阈值 用h5
                            payStyle = Platform.PayStyle.H5_PAY;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e(ERROR_TAG,e.toString());
                    }
                    // Only the first PAYMENT pair is looked at.
                    break;
                }
            }
        }
        // The SDK builder needs an Activity, so any other context is rejected before the build.
        if(!(mWXSDKInstance.getContext() instanceof Activity)){//上下文不对
            JSONObject result=new JSONObject();
            result.put("success","-1");
            result.put("errmsg","请在主页面调用此方法");
            if(jsCallback!=null)jsCallback.invokeAndKeepAlive(result);
            return;
        }
        Log.e(ERROR_TAG,payStyle.name()+"    "+params);
        new CcbPayPlatform.Builder().setActivity((Activity) mWXSDKInstance.getContext()).setListener(new CcbPayResultListener(){
            @Override
            public void onSuccess(Map<String, String> respMap) {
                // fastjson turns the response map into a JSONObject so its fields can be read by
                // key.
                JSONObject resultJson=(JSONObject) JSONObject.toJSON(respMap);
                Log.e(ERROR_TAG,"paysuccess:"+resultJson.toString());
                try {
                    String success=resultJson.getString("SUCCESS");
                    // "Y", or "true" in any letter case, counts as success. A missing SUCCESS
                    // counts as a failure.
                    if("Y".equals(success)|| Boolean.parseBoolean(success)){
                        JSONObject result=new JSONObject();
                        result.put("success","0");
                        if(jsCallback!=null){
                            Log.e(ERROR_TAG,"paysuccess callback result=:"+result.toJSONString());
                            jsCallback.invokeAndKeepAlive(result);
                        }else{
                            Log.e(ERROR_TAG,"paysuccess callback faild jscallback is null:");
                        }
                    }else{
                        JSONObject result=new JSONObject();
                        result.put("success","-1");
                        // A missing ERRORCODE or ERRORMSG comes out as the text "null" inside the
                        // message.
                        result.put("errmsg","支付失败：["+resultJson.getString("ERRORCODE")+"] "+resultJson.getString("ERRORMSG"));
                        if(jsCallback!=null){
                            Log.e(ERROR_TAG,"payfaild callback result=:"+result.toJSONString());
                            jsCallback.invokeAndKeepAlive(result);
                        }else{
                            Log.e(ERROR_TAG,"payfaild callback faild jscallback is null:");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(ERROR_TAG,e.toString());
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Log.e(ERROR_TAG,"payerror:"+errorMessage);
                JSONObject resultJson=new JSONObject();
                resultJson.put("success","-1");
                resultJson.put("errmsg",errorMessage);
                if(jsCallback!=null){
                    Log.e(ERROR_TAG,"payfaild callback result=:"+resultJson.toJSONString());
                    jsCallback.invokeAndKeepAlive(resultJson);
                }else{
                    Log.e(ERROR_TAG,"payfaild callback faild jscallback is null:");
                }

            }
        }).setParams(params).setPayStyle(payStyle).build().pay();

    }
}
