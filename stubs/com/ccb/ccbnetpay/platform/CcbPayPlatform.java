// Stand-in for the CCB pay SDK's CcbPayPlatform (a billing service; no bank is reachable from here):
// pay() always answers unpaid, naming the pay style it was given.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public class CcbPayPlatform extends Platform {
    private final CcbPayResultListener listener;
    private final PayStyle payStyle;

    private CcbPayPlatform(Builder builder) {
        listener = builder.listener;
        payStyle = builder.payStyle;
    }

    /**
     * Unlike the bank's SDK, which starts the payment, this stub contacts nothing and always
     * answers through onSuccess with SUCCESS N and error code NOBANK.
     */
    public void pay() {
        Map<String, String> result = new HashMap<>();
        result.put("SUCCESS", "N");
        result.put("ERRORCODE", "NOBANK");
        result.put("ERRORMSG", "no bank is reachable, " + payStyle + " not paid");
        listener.onSuccess(result);
    }

    public static class Builder {
        private CcbPayResultListener listener;
        private PayStyle payStyle;

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
