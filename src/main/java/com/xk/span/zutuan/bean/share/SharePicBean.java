/*
 * Pairs a string key with a Bitmap held in memory.
 */
package com.xk.span.zutuan.bean.share;

import android.graphics.Bitmap;

public class SharePicBean {
    public String key;
    public Bitmap mBitmap;
}
