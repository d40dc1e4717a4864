// Stand-in for Alibaba's Baichuan trade SDK: base of the pages the trade service shows.
package com.alibaba.sdk.android.trade.page;

public abstract class Page {
}
