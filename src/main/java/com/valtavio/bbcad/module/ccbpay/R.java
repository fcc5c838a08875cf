package com.valtavio.bbcad.module.ccbpay;

public final class R {
    private R() {
    }
}
