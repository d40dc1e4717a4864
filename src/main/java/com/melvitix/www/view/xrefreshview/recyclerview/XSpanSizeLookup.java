/*
 * For a GridLayoutManager, the adapter's header and footer positions span mSpanSize columns, and
 * every other position spans one.
 */
package com.melvitix.www.view.xrefreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private int mSpanSize = 1;
    private BaseRecyclerAdapter adapter;
    public XSpanSizeLookup(BaseRecyclerAdapter adapter,int mSpanSize) {
        this.adapter=adapter;
        this.mSpanSize=mSpanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        // E.g. with mSpanSize 3, a header returns 3 and a plain item returns 1.
        return isHeaderOrFooter? mSpanSize : 1;
    }
}
