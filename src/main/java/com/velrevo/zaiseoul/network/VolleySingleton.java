/*
 * Holds one process-wide Volley request queue and an image loader built on that same queue.
 * initialize must run before getInstance; until then getInstance returns null. Network requests
 * and image loads share the queue, and decoded bitmaps are kept in an LRU cache keyed by URL.
 */
package com.velrevo.zaiseoul.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app, and an image loader that keeps the decoded images in
 * memory.
 */
public class VolleySingleton {
    private static VolleySingleton instance = null;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        // The queue is built from the application context, so it does not keep the passed activity
        // alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the cache counts entries rather than bytes: at most 50
            // bitmaps stay, and the 51st put evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Creates the queue on the first call; later calls keep it.
     */
    public static void initialize(Context context) {
        // A later call with another context is ignored, and the first queue stays in use.
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
    }

    public static VolleySingleton getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
