// Stand-in for Alibaba's Baichuan trade SDK: the affiliate (taoke) parameters of a trade page.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {

    public String pid;
}
