// Stand-in for the CCB pay SDK's Platform (the bank's SDK is not served here): the pay styles.
package com.ccb.ccbnetpay.platform;

public class Platform {
    public enum PayStyle { APP_OR_H5_PAY, APP_PAY, H5_PAY }
}
