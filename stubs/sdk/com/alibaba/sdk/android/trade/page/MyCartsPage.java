// Stand-in for Alibaba's Baichuan trade SDK: the shopping cart page.
package com.alibaba.sdk.android.trade.page;

public class MyCartsPage extends Page {
}
