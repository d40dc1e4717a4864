/*
 * Loads network images into ImageViews through the app's shared Volley queue. It uses one static
 * LRU bitmap cache shared by every load.
 */
package com.melvitix.www.util;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderUtil {

    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds at most 40 bitmaps keyed by
     * Volley's cache key.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(40);

    /**
     * Adapts the LruCache to the cache interface that Volley's ImageLoader expects.
     */
    private static final ImageLoader.ImageCache IMAGE_CACHE = new ImageLoader.ImageCache() {
        @Override
        public Bitmap getBitmap(String url) {
            return CACHE.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            CACHE.put(url, bitmap);
        }
    };

    /**
     * 加载网络图片：加载中显示loadingRes，失败显示errorRes
     */
    public static void setImageLoader(String url, ImageView view, int loadingRes, int errorRes) {
        // A new ImageLoader is made on every call. The queue and the static cache are shared, so
        // cached bitmaps survive between calls.
        ImageLoader imageLoader = new ImageLoader(VolleyRequestUtil.getRequestQueue(view.getContext()), IMAGE_CACHE);
        imageLoader.get(url, ImageLoader.getImageListener(view, loadingRes, errorRes));
    }
}
