// Stand-in for Alibaba's Baichuan trade SDK: an item's detail page.
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage extends Page {

    public final String itemId;

    public ItemDetailPage(String itemId, Map<String, String> exParams) {
        this.itemId = itemId;
    }
}
