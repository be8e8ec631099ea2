/*
 * A String-to-Bitmap LruCache subclass that passes zero as its maximum size.
 */
package com.velvafen.safe.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class EmptyBitmapCache extends LruCache<String, Bitmap> {

    protected EmptyBitmapCache() {
        super(0);
    }
}
