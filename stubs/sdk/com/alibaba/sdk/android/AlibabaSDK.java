// Stand-in for Alibaba's Baichuan SDK entry point: hands out the local login and trade stand-ins.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LocalLoginService;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.LocalTradeService;
import com.alibaba.sdk.android.trade.TradeService;

public final class AlibabaSDK {

    private static final LoginService LOGIN_SERVICE = new LocalLoginService();
    private static final TradeService TRADE_SERVICE = new LocalTradeService();

    private AlibabaSDK() {
    }

    /** Answers the single login or trade stand-in, null for any other type. */
    public static <T> T getService(Class<T> type) {
        if (type == LoginService.class) {
            return type.cast(LOGIN_SERVICE);
        }
        if (type == TradeService.class) {
            return type.cast(TRADE_SERVICE);
        }
        return null;
    }
}
