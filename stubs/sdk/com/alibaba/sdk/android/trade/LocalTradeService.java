// Stand-in for Alibaba's Baichuan trade SDK: records the page it was last asked to show; no trade happens.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;

import java.util.Map;

public class LocalTradeService implements TradeService {

    public Page lastPage;
    public TaokeParams lastTaokeParams;

    /** Keeps the page and taoke params for tests; calls no callback. */
    @Override
    public void show(Page page, TaokeParams taokeParams, Activity activity, Map<String, String> exParams,
                     TradeProcessCallback callback) {
        lastPage = page;
        lastTaokeParams = taokeParams;
    }
}
