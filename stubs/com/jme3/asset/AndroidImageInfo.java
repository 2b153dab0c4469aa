/*
 * Stand-in for jME's Android image info (jme3-android is not served): the Android Bitmap an
 * Image was decoded from, kept as the Image's efficient data.
 */
package com.jme3.asset;

import android.graphics.Bitmap;

public class AndroidImageInfo {

    private final Bitmap bitmap;

    public AndroidImageInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
