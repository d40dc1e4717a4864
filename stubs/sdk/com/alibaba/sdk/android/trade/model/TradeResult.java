// Stand-in for Alibaba's Baichuan trade SDK: the result of a trade.
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {

    public List<Long> paySuccessOrders;
}
