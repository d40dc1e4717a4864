// Stand-in for Alibaba's Baichuan trade SDK: the trade service interface our code calls.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;

import java.util.Map;

public interface TradeService {

    void show(Page page, TaokeParams taokeParams, Activity activity, Map<String, String> exParams,
              TradeProcessCallback callback);
}
