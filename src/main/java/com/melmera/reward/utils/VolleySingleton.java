/*
 * Shares one Volley RequestQueue and one ImageLoader through a lazily created instance. The queue
 * is built on the application context, and the loader keeps decoded bitmaps in a small in-memory
 * cache.
 */
package com.melmera.reward.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    private Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public VolleySingleton(Context context) {
        this.context = context;
        // requestQueue is still null at this point, so this call creates it.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With the default sizeOf, LruCache counts entries, so at most 20 bitmaps are kept
            // whatever their byte size.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String key) {
                return cache.get(key);
            }

            @Override
            public void putBitmap(String key, Bitmap bitmap) {
                cache.put(key, bitmap);
            }
        });
    }

    /**
     * The method is synchronized, so concurrent first calls build one instance. Later calls return
     * that instance and ignore their context argument.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public <T> void add(Request<T> req) {
        addToRequestQueue(req);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
