// Stand-in for Alibaba's Baichuan trade SDK: the my-orders page for an order status.
package com.alibaba.sdk.android.trade.page;

public class MyOrdersPage extends Page {

    public final int status;

    public MyOrdersPage(int status, boolean allOrder) {
        this.status = status;
    }
}
